/*
 * Reports the stages of locating, geocoding and place-details lookups, each with started, outcome
 * or complete callbacks.
 */
package mobi.cylerix.instabike.interfaces;

import android.location.Location;

public interface INetworkControllerListener
{
	void onLocationStarted();

	void onLocationSuccess(Location location);

	void onLocationFailure();

	void onLocationComplete(boolean isSuccess, boolean hasLocalization);

	void onLocationRefresh();

	void onGeocodeStarted();

	void onGeocodeComplete(boolean isSuccess);

	void onGetDetailsForPlaceComplete(boolean isSuccess);
}
