package mobi.cylerix.instabike.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, read from the display metrics before any view exists.
 */
public final class ScreenUtils
{
	private static int mWidth;
	private static int mHeight;

	public static void initializeWithActivity(Activity activity)
	{
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		mWidth = metrics.widthPixels;
		mHeight = metrics.heightPixels;
	}

	public static int width()
	{
		return mWidth;
	}

	public static int height()
	{
		return mHeight;
	}
}
