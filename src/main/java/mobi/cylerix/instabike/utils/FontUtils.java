/*
 * Loads the light typeface from the assets on the first call and returns the same object on later
 * calls, whatever context they pass.
 */
package mobi.cylerix.instabike.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtils
{
	// The same asset as SkinsUtils' FFDINProLight.
	private static final String FF_DIN_PRO_LIGHT = "fonts/DejaVuSans-ExtraLight.ttf";

	private static Typeface mFFDinProLight;

	public static Typeface createFFDinProLightTypeface(Context context)
	{
		if (mFFDinProLight == null)
			mFFDinProLight = Typeface.createFromAsset(context.getAssets(), FF_DIN_PRO_LIGHT);
		return mFFDinProLight;
	}
}
