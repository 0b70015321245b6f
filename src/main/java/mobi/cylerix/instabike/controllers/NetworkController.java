/*
 * Static controller of location and places: every field is static and shared by all callers.
 * initializeWithContext must run first to set the context and register the connectivity receiver,
 * and setListener must run before any location or geocode step, because the callbacks call
 * mListener directly. A fix from GPSLocationListener is written to the LocalizationModel and
 * reported, then geocoded in an AsyncTask that fills the model on the main thread.
 * getDetailsForPlace does the same for a picked place's coordinates, and release stops the
 * location listener and cancels both tasks.
 */
package mobi.cylerix.instabike.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.cylerix.instabike.data.google.GoogleURLRequest;
import mobi.cylerix.instabike.events.NetworkChangeEvent;
import mobi.cylerix.instabike.events.OfflineModeEvent;
import mobi.cylerix.instabike.interfaces.INetworkControllerListener;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.service.GPSLocationListener;
import mobi.cylerix.instabike.service.NetworkService;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.NetworkUtils;

/**
 * Gets the location through GPSLocationListener, geocodes it into the LocalizationModel and
 * reports each step to the listener. It also turns the system's connectivity changes into
 * NetworkChangeEvent and, in the pro offline mode, OfflineModeEvent.
 */
public final class NetworkController {

	/**
	 * Passed to NetworkService.getJSONFromURL with the geocode and elevation requests; each is
	 * that request's URL without scheme or query.
	 */
	private static final String CACHE_GEOCODE = "maps.googleapis.com/maps/api/geocode/json";
	private static final String CACHE_ELEVATION = "maps.googleapis.com/maps/api/elevation/json";

	private static Context mContext;
	private static INetworkControllerListener mListener;
	private static GPSLocationListener mGPSLocationListener;
	private static Location mLocation;
	/**
	 * Kept across onPause and onResume, so a resume does not turn on GPS that setIsGPSEnabled
	 * turned off.
	 */
	private static boolean mIsGPSEnabled = true;
	/**
	 * True until getLocation runs, and again after release.
	 */
	private static boolean mIsReleased = true;
	/**
	 * At most one geocode task and one details task are kept; a new request cancels the previous
	 * one, and release cancels both.
	 */
	private static AsyncTask<Void, Void, Boolean> mGeocodeTask;
	private static AsyncTask<Void, Void, Boolean> mDetailsTask;

	private static BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each connectivity change is broadcast with the current state; coming online in the
			// pro offline mode also broadcasts OfflineModeEvent(false).
			boolean isOnline = NetworkUtils.isOnline();
			BroadcastManager.sendBroadcast(new NetworkChangeEvent(isOnline));
			if (isOnline && Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
				BroadcastManager.sendBroadcast(new OfflineModeEvent(false));
			}
		}
	};

	private static GPSLocationListener.LocationProviderListener mLocationProviderListener = new GPSLocationListener.LocationProviderListener() {
		@Override
		public void onLocationStarted() {
			mListener.onLocationStarted();
		}

		@Override
		public void onLocationChanged(boolean isFirstRun, Location location) {
			// A null fix ends the round as failed and skips geocoding.
			if (location == null) {
				mListener.onLocationFailure();
				mListener.onLocationComplete(false, false);
				return;
			}
			mLocation = location;
			LocalizationModel model = ModelFacade.getLocalizationModel();
			model.setLatitude(location.getLatitude());
			model.setLongitude(location.getLongitude());

			mListener.onLocationSuccess(location);
			// onLocationRefresh is reported only for fixes after the first run.
			if (!isFirstRun) {
				mListener.onLocationRefresh();
			}
			// Completion is reported before geocoding starts; the geocode has its own started and
			// complete callbacks.
			mListener.onLocationComplete(true, true);
			getGeocodeFromLocation(location);
		}
	};

	/**
	 * Starts from no location, with GPS on.
	 */
	public static void initializeWithContext(Context context) {
		// Releasing first means a second initialization leaves no earlier location listener or
		// task running.
		release();
		mLocation = null;
		mIsGPSEnabled = true;
		mContext = context;
		NetworkService.initializeWithContext(context);
		mContext.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void setListener(INetworkControllerListener listener) {
		mListener = listener;
	}

	/**
	 * Starts a location request; the fix is then geocoded.
	 */
	public static void getLocation() {
		mIsReleased = false;
		// The first call builds the listener; later calls refresh it.
		if (mGPSLocationListener == null) {
			mGPSLocationListener = new GPSLocationListener(mContext, mLocationProviderListener);
		} else {
			mGPSLocationListener.refresh();
		}
		// With GPS turned off through setIsGPSEnabled, the listener is still created or refreshed
		// but not enabled.
		if (mIsGPSEnabled) {
			mGPSLocationListener.onGpsEnabled();
		}
	}

	public static boolean hasLocation() {
		return mLocation != null;
	}

	public static boolean isReleased() {
		return mIsReleased;
	}

	/**
	 * Off while an imported photo or video lends its own place, so no fix replaces it.
	 */
	public static void setIsGPSEnabled(boolean isGPSEnabled) {
		mIsGPSEnabled = isGPSEnabled;
		if (mGPSLocationListener != null) {
			if (isGPSEnabled) {
				mGPSLocationListener.onGpsEnabled();
			} else {
				mGPSLocationListener.onGpsDisabled();
			}
		}
	}

	public static void onPause() {
		// Disables updates without touching mIsGPSEnabled, so onResume restores the state from
		// before the pause.
		if (mGPSLocationListener != null) {
			mGPSLocationListener.onGpsDisabled();
		}
	}

	public static void onResume() {
		if (mGPSLocationListener != null && mIsGPSEnabled) {
			mGPSLocationListener.onGpsEnabled();
		}
	}

	public static void release() {
		if (mGPSLocationListener != null) {
			mGPSLocationListener.release();
			// Dropping the listener makes the next getLocation build a new one.
			mGPSLocationListener = null;
		}
		if (mGeocodeTask != null) {
			// cancel(true) may also interrupt the thread that runs the request.
			mGeocodeTask.cancel(true);
		}
		if (mDetailsTask != null) {
			mDetailsTask.cancel(true);
		}
		mIsReleased = true;
	}

	/**
	 * Fills the LocalizationModel's place names and elevation for the location.
	 */
	public static void getGeocodeFromLocation(final Location location) {
		// Started is reported even when an earlier geocode is cancelled; a cancelled task returns
		// before reporting complete.
		mListener.onGeocodeStarted();
		if (mGeocodeTask != null) {
			mGeocodeTask.cancel(true);
		}
		// Read on the calling thread, so the request uses the language set when the geocode began.
		final String language = Settings.getLanguage();
		mGeocodeTask = new AsyncTask<Void, Void, Boolean>() {
			String[] mAddress;
			Double mElevation;

			@Override
			protected Boolean doInBackground(Void... params) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				JSONObject geocode = NetworkService.getJSONFromURL(GoogleURLRequest.getGeocodeRequest(latitude, longitude, language),
						true, CACHE_GEOCODE, true, -1);
				mAddress = parseGeocode(geocode);
				// A failed geocode ends the task; elevation is asked for only after a usable
				// address.
				if (mAddress == null) {
					return false;
				}
				JSONObject elevation = NetworkService.getJSONFromURL(GoogleURLRequest.getElevationRequest(latitude, longitude),
						true, CACHE_ELEVATION, true, -1);
				if (elevation != null) {
					// Elevation is optional: a missing answer, results array or field leaves
					// mElevation null and the success stands.
					JSONObject result = elevation.optJSONArray("results") == null ? null : elevation.optJSONArray("results").optJSONObject(0);
					if (result != null && result.has("elevation")) {
						mElevation = result.optDouble("elevation");
					}
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				if (isCancelled()) {
					return;
				}
				if (isSuccess) {
					LocalizationModel model = ModelFacade.getLocalizationModel();
					// Five entries in parseGeocode's order; types that were not found are empty
					// strings.
					model.setStreet(mAddress[0]);
					model.setCurrentCity(mAddress[1]);
					model.setProvince(mAddress[2]);
					model.setCountry(mAddress[3]);
					model.setCountryCode(mAddress[4]);
					if (mElevation != null) {
						model.setElevation(mElevation);
					}
					model.setCreatedAt(System.currentTimeMillis());
				} else if (!NetworkUtils.isOnline() && Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
					// offline with no cached place: the offline mode has no data to show
					BroadcastManager.sendBroadcast(new OfflineModeEvent(true));
				}
				mListener.onGeocodeComplete(isSuccess);
			}
		};
		mGeocodeTask.execute();
	}

	/**
	 * Reads route, locality, administrative_area_level_1 and country (long and short name), the
	 * first of each type over all results, into {street, city, province, country, country code}.
	 * Null unless the status is OK or ZERO_RESULTS.
	 */
	static String[] parseGeocode(JSONObject json) {
		if (json == null) {
			return null;
		}
		String status = json.optString("status");
		// ZERO_RESULTS passes with an empty results array, giving five empty strings, which still
		// counts as success.
		if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
			return null;
		}
		String[] types = { "route", "locality", "administrative_area_level_1", "country" };
		// One slot for each type in types, plus the country's short name in slot 4.
		String[] address = { "", "", "", "", "" };
		JSONArray results = json.optJSONArray("results");
		for (int i = 0; results != null && i < results.length(); i++) {
			JSONArray components = results.optJSONObject(i).optJSONArray("address_components");
			for (int j = 0; components != null && j < components.length(); j++) {
				JSONObject component = components.optJSONObject(j);
				JSONArray componentTypes = component.optJSONArray("types");
				for (int k = 0; componentTypes != null && k < componentTypes.length(); k++) {
					for (int t = 0; t < types.length; t++) {
						// The first match wins and a filled slot is never overwritten: if
						// results[0] and results[1] both have a route, the one in results[0] is
						// kept.
						if (types[t].equals(componentTypes.optString(k)) && address[t].length() == 0) {
							address[t] = component.optString("long_name");
							// The country also gives its short name, e.g. long name France with
							// short name FR.
							if (t == 3) {
								address[4] = component.optString("short_name");
							}
						}
					}
				}
			}
		}
		return address;
	}

	/**
	 * Fills the destination (Google latitude, longitude and name) from the picked place.
	 */
	public static void getDetailsForPlace(final String reference) {
		if (mDetailsTask != null) {
			mDetailsTask.cancel(true);
		}
		final String language = Settings.getLanguage();
		mDetailsTask = new AsyncTask<Void, Void, Boolean>() {
			JSONObject mResult;

			@Override
			protected Boolean doInBackground(Void... params) {
				JSONObject json = NetworkService.getJSONFromURL(GoogleURLRequest.getPlaceDetailsRequest(reference, language),
						false, null, false, -1);
				// Success needs status OK and a result.geometry.location; the coordinates are read
				// from mResult on the main thread.
				if (json == null || !json.optString("status").equals("OK")) {
					return false;
				}
				mResult = json.optJSONObject("result");
				return mResult != null && mResult.optJSONObject("geometry") != null
						&& mResult.optJSONObject("geometry").optJSONObject("location") != null;
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				if (isCancelled()) {
					return;
				}
				if (isSuccess) {
					JSONObject location = mResult.optJSONObject("geometry").optJSONObject("location");
					LocalizationModel model = ModelFacade.getLocalizationModel();
					model.setGoogleLatitude(location.optDouble("lat"));
					model.setGoogleLongitude(location.optDouble("lng"));
					// The place's name is stored as the Google city.
					model.setGoogleCity(mResult.optString("name"));
				}
				mListener.onGetDetailsForPlaceComplete(isSuccess);
			}
		};
		mDetailsTask.execute();
	}
}
