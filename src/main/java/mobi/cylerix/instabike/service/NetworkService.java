package mobi.cylerix.instabike.service;

import air.byss.mobi.instabike.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.NetworkUtils;
import mobi.cylerix.instabike.utils.OfflineUtils;

import org.json.JSONObject;

/**
 * Shows the no-network and GPS-off dialogs, and fetches the web services' JSON replies.
 */
public class NetworkService {

	/**
	 * The one setting for the web hosts: every request goes to this base URL, keeping the URL's
	 * path and query. It names the local stand-in server; WebServicesServer.start sets it.
	 */
	public static String WEB_SERVICES_HOST = "http://127.0.0.1:8765";

	private static final int TIMEOUT = 15000;
	/**
	 * Query parameters that hold the "lat,lng" a reply belongs to; the offline cache is keyed by it.
	 */
	private static final String[] COORDINATES_PARAMETERS = { "latlng", "ll", "location", "locations" };

	private static File mCacheDir;
	private Activity mActivity;

	public NetworkService(Activity activity) {
		mActivity = activity;
	}

	public static void initializeWithContext(Context context) {
		mCacheDir = context.getCacheDir();
	}

	public void showDialogInternet() {
		if (!NetworkUtils.isOnline(mActivity)) {
			showDialog(R.string.network_alert, R.string.check_your_internet_connection, android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		}
	}

	public void showDialogGps() {
		if (!NetworkUtils.hasLocationProviderEnabled()) {
			showDialog(R.string.gps_alert, R.string.check_your_gps_connection, android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		}
	}

	private void showDialog(int title, int message, final String settingsAction) {
		new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.startActivity(new Intent(settingsAction));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Returns the reply, or null on any failure. Offline nothing is requested: with isCacheRead the
	 * nearest cached reply of cacheCategory within minDistance metres (-1: the default) is
	 * returned. With isCacheWrite a reply is kept for that. The cache is the pro offline mode, so
	 * it is used only there.
	 */
	public static JSONObject getJSONFromURL(String url, boolean isCacheRead, String cacheCategory, boolean isCacheWrite, int minDistance) {
		boolean isCacheEnabled = Settings.isVersionPro() && Settings.isOfflineModeEnabled() && mCacheDir != null;
		double[] coordinates = getCoordinates(url);

		if (!NetworkUtils.isOnline()) {
			if (isCacheRead && isCacheEnabled && coordinates != null) {
				String filename = OfflineUtils.selectFromOfflineCache(mCacheDir.getPath(), coordinates[0], coordinates[1], cacheCategory, minDistance);
				if (filename != null) {
					try {
						return new JSONObject(read(new FileInputStream(new File(mCacheDir, filename))));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(WEB_SERVICES_HOST + new URL(url).getFile()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String text = read(connection.getInputStream());
			JSONObject json = new JSONObject(text);

			if (isCacheWrite && isCacheEnabled && coordinates != null) {
				String filename = Integer.toHexString(cacheCategory.hashCode()) + "_" + System.currentTimeMillis() + ".json";
				File file = new File(mCacheDir, filename);
				FileOutputStream out = new FileOutputStream(file);
				out.write(text.getBytes("UTF-8"));
				out.close();
				OfflineUtils.insertToOfflineCache(filename, file.getPath(), coordinates[0], coordinates[1], cacheCategory);
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static double[] getCoordinates(String url) {
		Uri uri = Uri.parse(url);
		for (String parameter : COORDINATES_PARAMETERS) {
			String value = uri.getQueryParameter(parameter);
			if (value != null) {
				String[] parts = value.split(",");
				try {
					return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	private static String read(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
