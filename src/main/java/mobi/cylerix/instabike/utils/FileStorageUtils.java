package mobi.cylerix.instabike.utils;

import android.content.Context;

import java.io.File;

import mobi.cylerix.instabike.settings.Constants;

/**
 * Checks on the files of the offline cache, which live in the application's cache folder.
 */
public final class FileStorageUtils
{
	private static Context mContext;

	public static void initializeWithContext(Context context)
	{
		mContext = context;
	}

	public static boolean isExists(String path)
	{
		return path != null && new File(path).exists();
	}

	/**
	 * True when the cached file is missing or older than sessionTime milliseconds (-1 for the
	 * default hour). filename is a path when isPath is set, else a name in the cache folder.
	 */
	public static boolean isCacheSessionExpired(String filename, boolean isPath, int sessionTime)
	{
		if (sessionTime == -1)
			sessionTime = Constants.WEATHER_REFRESH_TIME;
		File file = isPath ? new File(filename) : new File(mContext.getCacheDir(), filename);
		return !file.exists() || System.currentTimeMillis() - file.lastModified() > sessionTime;
	}
}
