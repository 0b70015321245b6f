// Stand-in for Google Analytics v3's Tracker: keeps the fields set and the hits sent, in memory.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker
{
	private final Map<String, String> mFields = new HashMap<String, String>();
	private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

	public synchronized void set(String key, String value)
	{
		mFields.put(key, value);
	}

	public synchronized void send(Map<String, String> params)
	{
		Map<String, String> hit = new HashMap<String, String>(mFields);
		hit.putAll(params);
		mHits.add(hit);
	}
}
