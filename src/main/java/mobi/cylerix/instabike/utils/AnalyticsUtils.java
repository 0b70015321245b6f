/*
 * Sends analytics events and remembers the source of the photo being shared. The one-context-free
 * sendStatistic needs initializeWithContext first; until then it drops events but still records
 * the share source. The overload with a context gets the tracker on every call, whether or not
 * initialization happened.
 */
package mobi.cylerix.instabike.utils;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import mobi.cylerix.instabike.settings.Constants;

/**
 * Sends events to the analytics tracker.
 */
public final class AnalyticsUtils
{
	private static EasyTracker mTracker;
	// Where the photo being shared came from: the action of the last "From_photo" event.
	private static String mShareSource = "";

	public static void initializeWithContext(Context context)
	{
		mTracker = EasyTracker.getInstance(context);
	}

	public static void sendStatistic(String category, String action, String label)
	{
		// Recorded before the tracker check, so getShareSource works even when no event can be
		// sent.
		if (Constants.GAI_CATEGORY_FROM_PHOTO.equals(category))
			mShareSource = action;
		if (mTracker != null)
			mTracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}

	public static void sendStatistic(Context context, String category, String action, String label)
	{
		EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, label, null).build());
	}

	public static String getShareSource()
	{
		return mShareSource;
	}
}
