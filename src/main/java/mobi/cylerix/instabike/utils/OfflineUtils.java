/*
 * Keeps two static SQLite-backed stores: one of cached files tagged with a location and category,
 * and one of pending picture and video actions. initializeWithContext opens both and must run
 * first. Until then, and after release(), each data method returns -1 or null instead of touching
 * a store. selectFromOfflineCache finds the nearest usable cached file, and adding an action also
 * calls OfflineActionExecuteReceiver.setAlarm.
 */
package mobi.cylerix.instabike.utils;

import android.content.Context;
import android.location.Location;

import mobi.cylerix.instabike.receivers.OfflineActionExecuteReceiver;
import mobi.cylerix.instabike.sql.OfflineActionSQLHelper;
import mobi.cylerix.instabike.sql.OfflineActionSQLHelper.OfflineActionsCursor;
import mobi.cylerix.instabike.sql.OfflineFilesSQLHelper;
import mobi.cylerix.instabike.sql.OfflineFilesSQLHelper.OfflineFilesCursor;

public final class OfflineUtils {

	/**
	 * Default search radius in metres, used when selectFromOfflineCache receives -1.
	 */
	public static final int MIN_DISTANCE_BETWEEN = 5000;

	private static Context mContext;
	private static OfflineFilesSQLHelper mOfflineFilesDatabase;
	private static OfflineActionSQLHelper mOfflineActionDatabase;

	public static void initializeWithContext(Context context) {
		mContext = context;
		mOfflineFilesDatabase = new OfflineFilesSQLHelper(mContext);
		mOfflineFilesDatabase.open();
		mOfflineActionDatabase = new OfflineActionSQLHelper(mContext);
		mOfflineActionDatabase.open();
	}

	public static long insertToOfflineCache(String filename, String path,
			double latitude, double longitude, String category) {
		return mOfflineFilesDatabase != null ? mOfflineFilesDatabase.insert(
				filename, path, latitude, longitude, category) : -1;
	}

	public static String selectFromOfflineCache(String path, double latitude,
			double longitude, String category, int minDistance) {
		// Read once before the loop, which needs NetworkUtils to have been initialized.
		boolean isOnline = NetworkUtils.isOnline();
		if (minDistance == -1)
			minDistance = MIN_DISTANCE_BETWEEN;
		String result = null;
		if (mOfflineFilesDatabase != null) {
			OfflineFilesCursor cursor = mOfflineFilesDatabase.select(latitude,
					longitude, category);
			int count = cursor.getCount();
			float[] distanceResults = new float[] { 0 };

			// minDistance shrinks to each accepted match, so only a closer row can replace the
			// result. For example, offline with existing files at 3000 m and 1200 m and the
			// default 5000 m radius, the first file is taken and then replaced by the second,
			// which is returned.
			for (int i = 0; i < count; i++) {
				Location.distanceBetween(latitude, longitude, cursor
						.getLatitude(), cursor.getLongitude(), distanceResults);
				// The distance in metres from Location.distanceBetween is truncated to an int.
				int distanceBetween = (int) distanceResults[0];
				if (distanceBetween < minDistance
						&& FileStorageUtils.isExists(cursor.getPath())) {
					if (!isOnline) {
						minDistance = distanceBetween;
						result = cursor.getFilename();
					} else {
						// When online, a file counts only while its cache session has not expired;
						// offline, any file still on disk will do.
						if (!FileStorageUtils.isCacheSessionExpired(
								cursor.getFilename(), false, -1)) {
							minDistance = distanceBetween;
							result = cursor.getFilename();
						}

					}
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		if (result != null)
			Logs.appendLog("OfflineUtils.selectFromOfflineCache(" + latitude
					+ ", " + longitude + ", " + category
					+ "): results distance: " + minDistance + "m " + result);
		return result;
	}

	private static long addOfflineAction(String action, String path,
			double latitude, double longitude, int skinSet, int skin,
			boolean isSkinUp, String shareTo, String cropMatrix,
			String cropRect, float cropScale) {
		// The alarm is set before the row is inserted, and only when the action store is open.
		if (mOfflineActionDatabase != null)
			OfflineActionExecuteReceiver.setAlarm(mContext);
		return mOfflineActionDatabase != null ? mOfflineActionDatabase.insert(
				action, path, latitude, longitude, skinSet, skin, isSkinUp,
				shareTo, cropMatrix, cropRect, cropScale) : -1;
	}

	public static long addOfflinePictureAction(String path, double latitude,
			double longitude, int skinSet, int skin, boolean isSkinUp,
			String shareTo, String cropMatrix, String cropRect,
			float cropScale) {
		Logs.appendLog("addOfflinePictureAction() " + path + ", " + latitude
				+ ", " + longitude + ", " + skinSet + ", " + skin + ", "
				+ isSkinUp + ", " + cropMatrix + ", " + cropRect + ", "
				+ cropScale);
		return addOfflineAction("picture", path, latitude, longitude, skinSet,
				skin, isSkinUp, shareTo, cropMatrix, cropRect,
				cropScale);
	}

	public static long addOfflineVideoAction(String path, double latitude,
			double longitude, int skinSet, int skin, boolean isSkinUp,
			String shareTo) {
		// Video actions carry an empty crop matrix and crop rect and a crop scale of 1.
		return addOfflineAction("video", path, latitude, longitude, skinSet,
				skin, isSkinUp, shareTo, "", "", 1);
	}

	public static long setOfflineActionExecuted(int id) {
		Logs.appendLog("setOfflineActionExecuted() " + id);
		return mOfflineActionDatabase != null ? mOfflineActionDatabase
				.update(id) : -1;
	}

	/**
	 * Returns null when the store is closed or the query has no rows, closing the empty cursor.
	 * Otherwise the caller owns the returned cursor and must close it.
	 */
	public static OfflineActionsCursor getOfflineAction() {
		OfflineActionsCursor result = null;
		if (mOfflineActionDatabase != null) {
			OfflineActionsCursor cursor = mOfflineActionDatabase.select();
			if (cursor != null && cursor.getCount() == 0)
				cursor.close();
			else
				result = cursor;
		}
		return result;
	}

	public static int deleteUnusedOfflineActions() {
		return mOfflineActionDatabase != null ? mOfflineActionDatabase
				.deleteUnused() : -1;
	}

	/**
	 * Both fields are nulled, so a second call does nothing, and initializeWithContext must run
	 * again before either store is used.
	 */
	public static void release() {
		if (mOfflineFilesDatabase != null) {
			mOfflineFilesDatabase.release();
			mOfflineFilesDatabase = null;
		}
		if (mOfflineActionDatabase != null) {
			mOfflineActionDatabase.release();
			mOfflineActionDatabase = null;
		}
	}
}
