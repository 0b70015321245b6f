// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics: keeps the keys it is given in memory.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public class Crashlytics
{
	private static final Map<String, String> sKeys = new HashMap<String, String>();
	private static Context sContext;

	/**
	 * Only keeps the context; real Crashlytics starts crash reporting here.
	 */
	public static void start(Context context)
	{
		sContext = context.getApplicationContext();
	}

	public static void setString(String key, String value)
	{
		synchronized (sKeys)
		{
			sKeys.put(key, value);
		}
	}

	public static void setInt(String key, int value)
	{
		setString(key, Integer.toString(value));
	}
}
