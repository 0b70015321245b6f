// Stand-in for Google Analytics v3's EasyTracker: the app-wide Tracker; an activity start sends an app view.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker
{
	private static EasyTracker sInstance;

	public static synchronized EasyTracker getInstance(Context context)
	{
		if (sInstance == null)
			sInstance = new EasyTracker();
		return sInstance;
	}

	public void activityStart(Activity activity)
	{
		set("&cd", activity.getClass().getName());
		send(MapBuilder.createAppView().build());
	}

	public void activityStop(Activity activity)
	{
	}
}
