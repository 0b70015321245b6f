/*
 * Each method joins the API base, the service path and the query parameters into one URL string.
 * Coordinates go in as Java prints doubles, e.g. latlng=48.85,2.35. Free text (language, keyword,
 * place reference) is URL-encoded, and every API request ends with the key from Constants.
 */
package mobi.cylerix.instabike.data.google;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.cylerix.instabike.settings.Constants;

/**
 * Builds the Google web request URLs.
 */
public final class GoogleURLRequest {

	private static final String GOOGLE_MAPS_API = "https://maps.googleapis.com/maps/api/";
	/**
	 * Places are searched within 50 km, the largest radius the places service takes.
	 */
	public static final int PLACES_RADIUS = 50000;

	/**
	 * Reverse geocoding: latlng asks for the addresses at the point, named in the given language.
	 */
	public static String getGeocodeRequest(double latitude, double longitude, String language) {
		return GOOGLE_MAPS_API + "geocode/json?latlng=" + latitude + "," + longitude +
				"&language=" + encode(language) +
				"&key=" + Constants.GOOGLE_KEY;
	}

	public static String getElevationRequest(double latitude, double longitude) {
		return GOOGLE_MAPS_API + "elevation/json?locations=" + latitude + "," + longitude +
				"&key=" + Constants.GOOGLE_KEY;
	}

	public static String getPlacesRequest(double latitude, double longitude, String keyword, String language) {
		return GOOGLE_MAPS_API + "place/nearbysearch/json?location=" + latitude + "," + longitude +
				"&radius=" + PLACES_RADIUS +
				"&keyword=" + encode(keyword) +
				"&language=" + encode(language) +
				"&key=" + Constants.GOOGLE_KEY;
	}

	/**
	 * The place's reference is URL-encoded like the other text parameters.
	 */
	public static String getPlaceDetailsRequest(String reference, String language) {
		return GOOGLE_MAPS_API + "place/details/json?reference=" + encode(reference) +
				"&language=" + encode(language) +
				"&key=" + Constants.GOOGLE_KEY;
	}

	/**
	 * The store's web page of the package, for devices without a market app.
	 */
	public static String getGooglePlayApplicationRequest(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}

	/**
	 * Form encoding in UTF-8, so a space becomes + and é becomes %C3%A9; null encodes as an empty
	 * value.
	 */
	private static String encode(String text) {
		try {
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
