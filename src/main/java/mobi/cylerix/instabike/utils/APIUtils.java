/*
 * True on API 11 (Android 3.0) and later.
 */
package mobi.cylerix.instabike.utils;

import android.os.Build;

public final class APIUtils
{
	public static boolean hasAPI_11()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
