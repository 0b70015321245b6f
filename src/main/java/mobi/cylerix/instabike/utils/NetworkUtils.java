/*
 * Answers connectivity and location-provider questions through a statically held context.
 * initializeWithContext must be called before isOnline(), hasLocationProviderEnabled() or
 * ifIsOfflineShowWarningMessage(), because each of these dereferences that stored context.
 * isOnline(Context) runs the same check on the context passed in instead.
 */
package mobi.cylerix.instabike.utils;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.Toast;

public final class NetworkUtils {

	private static Context mContext;

	public static void initializeWithContext(Context context) {
		mContext = context;
	}

	public static boolean isOnline() {
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
			try {
				// A network that is still connecting counts as online, and any exception from the
				// lookup leaves the result false.
				isConnected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
			} catch (Exception e) {
			}
		return isConnected;
	}

	public static boolean isOnline(Context context) {
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
			try {
				isConnected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
			} catch (Exception e) {
			}
		return isConnected;
	}

	public static boolean hasLocationProviderEnabled() {
		boolean isLocationProviderEnabled = false;
		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			boolean gpsLocationProviderEnabled = false;
			boolean networkLocationProviderEnabled = false;
			// Each provider is checked in its own try block, so an exception from one check still
			// lets the other decide.
			try {
				gpsLocationProviderEnabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception e) {
			}
			try {
				networkLocationProviderEnabled = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception e) {
			}
			isLocationProviderEnabled = gpsLocationProviderEnabled
					|| networkLocationProviderEnabled;
		}
		return isLocationProviderEnabled;
	}

	/**
	 * Shows a long toast and returns true when offline; when online it returns false and shows
	 * nothing.
	 */
	public static boolean ifIsOfflineShowWarningMessage() {
		boolean isOffline = false;
		if (!isOnline()) {
			Toast.makeText(
					mContext,
					mContext.getString(R.string.not_available_in_offline_check_your_internet_connection),
					Toast.LENGTH_LONG).show();
			isOffline = true;
		}
		return isOffline;
	}
}
