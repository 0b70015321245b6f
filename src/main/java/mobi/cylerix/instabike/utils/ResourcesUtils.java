package mobi.cylerix.instabike.utils;

import android.content.res.Resources;

public final class ResourcesUtils
{
	private static Resources mResources;

	// Called again by each activity and receiver; the last resources given are kept.
	public static void initializeWithResources(Resources resources)
	{
		mResources = resources;
	}

	public static Resources getResources()
	{
		return mResources;
	}

	public static String getString(int resId)
	{
		return mResources.getString(resId);
	}
}
