package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

import android.widget.Toast;

import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.controllers.NetworkController$NetworkListener;
import mobi.cylerix.instabike.managers.OfflineActionManager;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.service.GPSLocationListener;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.ResourcesUtils;

/**
 * Drives the fragment's buttons and loading screen through location, geocode and place-detail
 * requests.
 */
class MainFragment$9 implements NetworkController$NetworkListener {

    /**
     * Instantiates a new network listener.
     *
     * @param fragment the fragment which should be the listener parent
     *                 to display progress or other items (e.g. messages)
     */
    MainFragment$9(final MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Outer class reference.
     */
    final MainFragment fragment;

    /**
     * Buttons stay off here. They come back in onLocationComplete only when there is no
     * localization; otherwise they return in onGeocodeComplete.
     */
    @Override
    public void onLocationStarted() {
        // cannot click any button while location is in progress
        fragment.buttonsOff();

        // show loading information that the location
        // is being determined
        if (fragment.mLoadingStartScreen != null) {
            fragment.mLoadingStartScreen.showLookingForGPSView();
        }
    }

    @Override
    public void onLocationComplete(final boolean isSuccess,
            final boolean hasLocalization) {
        // Only hasLocalization decides the branch here, and isSuccess is not read.
        if (hasLocalization) {
            if (fragment.mLoadingStartScreen != null) {
                // show view with loading data information
                fragment.mLoadingStartScreen.showLoadingDataView();
            }
        } else {
            fragment.buttonsOn();

            fragment.showAlertDialog(
                    ResourcesUtils.getString(R.string.gps_alert),
                    ResourcesUtils.getString(
                            R.string.error_geolocation_timeout),
                    ResourcesUtils.getString(R.string.try_to_refresh),
                    new MainFragment$9$1(this), 0L, false);
        }
    }

    @Override
    public void onLocationRefresh() {
        // nothing to do here
    }

    @Override
    public void onGeocodeStarted() {
        fragment.buttonsOff();
    }

    @Override
    public void onGeocodeComplete(final boolean isSuccess) {
        // Buttons are enabled again whether or not the geocode succeeded.
        fragment.buttonsOn();

        if (isSuccess) {
            // Checked before the first-use branch below creates the skins manager through
            // initSkin.
            if (fragment.mSkinsManager == null) {
                // no skins manager yet, so the location request
                // is no longer queued
                GPSLocationListener.setIsInQueue(false);
            }

            // The static flag is cleared first, so any later geocode completion takes the reload
            // path instead of initializing again.
            if (MainActivity.IS_FIRST_USE) {
                // when it's run for the first time
                // initialize skins
                MainActivity.IS_FIRST_USE = false;

                // initSkin must run before initTouchSkins, which uses the skins manager it
                // creates.
                fragment.initSkin();
                fragment.mSkinsManager.initTouchSkins();

                // close the loading start screen
                fragment.mLoadingStartScreen.end(
                        fragment.getApplicationContext());

                // run pending offline actions
                if (Settings.isVersionPro()
                        && Settings.isOfflineModeEnabled()) {
                    OfflineActionManager.execute(
                            fragment.getApplicationContext());
                }

                // after everything is initialized, start the timer
                ModelFacade.getTimerModel().start();
            } else {
                // With no skins manager yet, a later successful geocode leaves the screen as it
                // is.
                if (fragment.mSkinsManager != null) {
                    // hide loading views and reload the skin
                    // with the updated localization
                    fragment.mLoadingStartScreen.hideLookingForGPSView();
                    fragment.mLoadingStartScreen.hideLoadingDataView();
                    fragment.mSkinsManager.reloadSkin();
                }
            }
        }
    }

    @Override
    public void onGetDetailsForPlaceComplete(final boolean isSuccess) {
        // On failure the skin is left unchanged and only a short toast is shown.
        if (isSuccess) {
            if (fragment.mSkinsManager != null) {
                fragment.mSkinsManager.reloadSkin();
            }
        } else {
            Toast.makeText(fragment.getApplicationContext(),
                    ResourcesUtils.getString(
                            R.string.error_google_venues_timeout),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
