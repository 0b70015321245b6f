/*
 * Finds the device location from several sources and reports it to a LocationProviderListener. If
 * the device is offline with no location provider, the constructor posts the last known location
 * after one second; with no such location it reports null and still calls execute. execute arms a
 * delayed fallback that uses the last known location, and when Play services and network are
 * available it also starts FusedLocationService and listens for its broadcasts. Each fix goes
 * through onLocationChanged, which on newer APIs first registers LocationManager updates, then
 * delivers a fix only if the position moved and nothing is already queued. release undoes the
 * service, receiver, updates and fallback.
 */
package mobi.cylerix.instabike.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import mobi.cylerix.instabike.interfaces.IReleaseable;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.utils.LocationUtils;
import mobi.cylerix.instabike.utils.MathHelper;
import mobi.cylerix.instabike.utils.NetworkUtils;

public class GPSLocationListener implements LocationListener, IReleaseable {

    public interface LocationProviderListener {
        void onLocationChanged(boolean isFirstRun, Location location);
        void onLocationStarted();
    }

    private LocationProviderListener mListener;
    Context mContext;

    /**
     * Set when a delivery is allowed (after a reset or a move beyond GPS_REFRESH_DISTANCE) and
     * cleared on each delivery.
     */
    private Boolean mIsChangeLoc = true;
    /**
     * Static, so shared by every instance; true after a delivery and blocks further ones until
     * execute, onLocationNotFound or setIsInQueue(false) clears it.
     */
    static Boolean mIsQueque = false;
    /**
     * While false on API above 10, the next fix only triggers onGpsEnabled instead of being
     * delivered.
     */
    Boolean mIsFirstSignalSkipped = false;

    /**
     * Keeps execute from re-arming the fallback and fused service while a request is running.
     */
    private boolean mIsOperationPending;
    private boolean mIsFirstRun;

    private Handler mHandler;
    /**
     * Never started as a thread; it is only posted as a Runnable, so run executes on the handler's
     * looper and interrupt just sets a flag that run checks.
     */
    Thread mThread;

    private LocationManager mLocationManager;

    /**
     * Fixes from the fused service arrive here and set the skip flag first, so they are delivered
     * directly instead of triggering onGpsEnabled.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location loc = null;
            if(intent.getExtras() != null) {
                loc = (Location) intent.getExtras().get("LOCATION");
            }
            if(loc != null) {
                mIsFirstSignalSkipped = true;
                onLocationChanged(loc);
            }
        }
    };


    public GPSLocationListener(Context context, LocationProviderListener listener) {
        mIsFirstRun = true;
        mIsOperationPending = false;

        mContext = context;
        mListener = listener;

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // The listener hears about the start before any fix source is tried.
        mListener.onLocationStarted();
        if (!NetworkUtils.isOnline() && !NetworkUtils.hasLocationProviderEnabled()) {
            final Location lastKnownLocation = LocationUtils.getLastKnownLocation(mContext);

            if (lastKnownLocation != null) {
                mIsFirstSignalSkipped = true;
                final Handler handler = new Handler();
                // Handler() binds to the constructing thread's looper; returning here skips
                // execute, so neither the fused service nor the fallback timer starts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLocationChanged(lastKnownLocation);
                    }
                }, 1000);
                return;
            }else{
                onLocationNotFound();
            }
        }

        execute();
    }

    /**
     * Resets every flag so a later refresh can start again, then reports a null location with the
     * current first-run value.
     */
    final void onLocationNotFound(){
        mIsQueque = false;
        mIsChangeLoc = true;
        mIsFirstSignalSkipped = false;
        mIsOperationPending = false;
        mListener.onLocationChanged(mIsFirstRun, null);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null)
            return;

        // Last-known and fused fixes set mIsFirstSignalSkipped beforehand, so only a fresh fix
        // right after a reset takes this branch.
        if (Build.VERSION.SDK_INT > 10 && !mIsFirstSignalSkipped) {
            mIsFirstSignalSkipped = true;
            onGpsEnabled();
        } else {
            LocalizationModel lm = ModelFacade.getLocalizationModel();

            if ( lm != null ) {

                // A stored latitude of exactly 0 counts as no position, so mIsChangeLoc keeps its
                // value; after execute it is already true, so the first fix is delivered whatever
                // the distance.
                if ( lm.getLatitude() != 0 ) {

                    if ( MathHelper.calculateDistanceTo(lm.getLatitude(), lm.getLongitude(), location.getLatitude(), location.getLongitude() ) > Constants.GPS_REFRESH_DISTANCE )
                        mIsChangeLoc = true;
                }
            }

            if(!mIsQueque) {
                if(mIsChangeLoc) {
                    // The value is copied before clearing so the listener sees true only on the
                    // first delivery.
                    Boolean isFirstRunLocal = mIsFirstRun;
                    if (mIsFirstRun)
                        mIsFirstRun = false;
                    mIsChangeLoc = false;
                    // A delivered fix cancels the pending last-known fallback.
                    if (mThread != null  && mHandler != null && !mThread.isInterrupted()) {
                        mHandler.removeCallbacks(mThread);
                        mThread.interrupt();
                    }
                    mIsOperationPending = false;
                    mIsQueque = true;
                    mListener.onLocationChanged(isFirstRunLocal, location);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    public void onGpsEnabled() {
        try {
            // Each provider is requested in its own try, so an exception from one still lets the
            // others register; network updates use a one-second interval and no minimum distance.
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1000,
                        0, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    Constants.GPS_REFRESH_TIME,
                    Constants.GPS_REFRESH_DISTANCE, this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        Constants.GPS_REFRESH_TIME,
                        Constants.GPS_REFRESH_DISTANCE, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops LocationManager updates and the pending fallback but leaves the fused service and
     * receiver running.
     */
    public void onGpsDisabled() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mThread);
        }
    }

    /**
     * Returns true only when the fused service was started; with Play services missing or no
     * network it returns false, though the fallback timer is still armed.
     */
    private boolean execute() {
        boolean executionStarted = false;
        if(!mIsOperationPending) {
            mIsQueque = false;
            mIsChangeLoc = true;
            mIsFirstSignalSkipped = false;
            mIsOperationPending = true;
            mHandler = new Handler();
            // falls back to the last known location if no signal arrived in time
            mThread = new Thread() {
                public void run() {
                    // Acts only when no fix has been delivered or flagged since execute reset the
                    // flags.
                    if (!mIsFirstSignalSkipped && !mIsQueque) {
                        Location lastKnownLocation = LocationUtils.getLastKnownLocation(mContext);
                        if(lastKnownLocation != null) {
                            if (!mThread.isInterrupted()) {
                                mIsFirstSignalSkipped = true;
                                onLocationChanged(lastKnownLocation);
                            }
                        } else {
                            onLocationNotFound();
                        }
                    }
                }
            };
            mHandler.postDelayed(mThread, Constants.GPS_GET_LAST_LOCATION);

            if(mContext != null) {
                // Starts as an error code so an exception from the check counts as Play services
                // being unavailable.
                int playServicesAvailable = ConnectionResult.INTERNAL_ERROR;
                try {
                    playServicesAvailable =
                            GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
                }
                catch(Exception ex) {

                }
                if(playServicesAvailable == ConnectionResult.SUCCESS && NetworkUtils.isOnline()) {
                    mContext.startService(new Intent(mContext, FusedLocationService.class));
                    BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("fused.location.received"));
                    executionStarted = true;
                }
            }
        }
        return executionStarted;
    }

    public static void setIsInQueue(boolean value){
        mIsQueque = value;
    }

    @Override
    public void release() {
        if(mContext != null) {
            mContext.stopService(new Intent(mContext, FusedLocationService.class));
        }
        if(mBroadcastReceiver != null) {
            BroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        if (mThread != null && mHandler != null && !mThread.isInterrupted()) {
            mHandler.removeCallbacks(mThread);
            mThread.interrupt();
        }
        // With the context cleared, a later execute cannot start the fused service.
        mContext = null;
    }

    /**
     * The listener is told of a restart only when execute actually started the fused service.
     */
    public boolean refresh() {
        boolean refreshResult =  execute();
        if(refreshResult) {
            mListener.onLocationStarted();
        }

        return refreshResult;
    }
}
