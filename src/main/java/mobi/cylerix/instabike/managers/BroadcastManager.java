/*
 * Wraps one LocalBroadcastManager in static methods and remembers each receiver it registers, so
 * release can unregister them all at once. Until initializeWithApplicationContext has run, every
 * method silently does nothing, so it must be called before any receiver registers or any
 * broadcast is sent.
 */
package mobi.cylerix.instabike.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

import mobi.cylerix.instabike.events.Event;

/**
 * The application-wide local broadcast bus. Receivers get the events on the main thread. After
 * release() every call does nothing until the next initialisation.
 */
public class BroadcastManager
{
	private static LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * One entry per registration, in order; a receiver registered twice appears twice.
	 */
	private static final ArrayList<BroadcastReceiver> mReceivers = new ArrayList<BroadcastReceiver>();

	public static void initializeWithApplicationContext(Context context)
	{
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
	}

	public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
	{
		if (mLocalBroadcastManager != null)
		{
			mLocalBroadcastManager.registerReceiver(receiver, filter);
			mReceivers.add(receiver);
		}
	}

	public static void unregisterReceiver(BroadcastReceiver receiver)
	{
		if (mLocalBroadcastManager != null)
		{
			// The loop after this call drops every entry for the receiver, because remove takes
			// out only one copy per call.
			mLocalBroadcastManager.unregisterReceiver(receiver);
			while (mReceivers.remove(receiver));
		}
	}

	public static void sendBroadcast(Event event)
	{
		sendBroadcast(event.getIntent());
	}

	public static void sendBroadcast(Intent intent)
	{
		if (mLocalBroadcastManager != null)
			mLocalBroadcastManager.sendBroadcast(intent);
	}

	// Unregisters every receiver still registered here.
	public static void release()
	{
		if (mLocalBroadcastManager != null)
		{
			for (BroadcastReceiver receiver : mReceivers)
				mLocalBroadcastManager.unregisterReceiver(receiver);
			// Cleared after the loop, not inside it, so the iteration never sees the list change.
			mReceivers.clear();
			mLocalBroadcastManager = null;
		}
	}
}
