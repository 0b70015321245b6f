package mobi.cylerix.instabike.utils;

import android.content.Intent;

/**
 * Holds one action handed from the splash screen to the main activity until it is disposed.
 */
public final class CustomAction
{
	private static Intent mCustomAction;

	public static void setCustomAction(Intent action)
	{
		mCustomAction = action;
	}

	public static Intent getCustomAction()
	{
		return mCustomAction;
	}

	public static void dispose()
	{
		mCustomAction = null;
	}
}
