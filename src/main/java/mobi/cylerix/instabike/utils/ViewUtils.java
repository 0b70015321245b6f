/*
 * Converts a dip count to whole pixels with the display density.
 */
package mobi.cylerix.instabike.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class ViewUtils
{
	// Density-independent pixels to pixels.
	public static int toDIP(DisplayMetrics metrics, int dip)
	{
		// The cast drops the fraction: 3 dip at density 1.5 is 4.5, so 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}
}
