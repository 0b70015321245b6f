/*
 * Constructing SkinsUtils fills the static typeface fields from seven font assets, and several
 * fields share one asset. An instance must therefore be built with a Context before any skin reads
 * those fields, and each construction loads them all again. The static unit helpers read
 * Settings.isUnitsMetric on every call and return whole numbers with a unit suffix.
 */
package mobi.cylerix.instabike.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Locale;

import mobi.cylerix.instabike.settings.Settings;

/**
 * Typefaces of the skins, loaded once from the assets, and the unit texts they show.
 */
public class SkinsUtils
{
	private static final String FONT_LIGHT = "fonts/DejaVuSans-ExtraLight.ttf";
	private static final String FONT_REGULAR = "fonts/DejaVuSans.ttf";
	private static final String FONT_BOLD = "fonts/DejaVuSans-Bold.ttf";
	private static final String FONT_CONDENSED_BOLD = "fonts/DejaVuSansCondensed-Bold.ttf";
	private static final String FONT_ITALIC = "fonts/DejaVuSans-Oblique.ttf";
	private static final String FONT_BOLD_ITALIC = "fonts/DejaVuSans-BoldOblique.ttf";
	private static final String FONT_SCRIPT = "fonts/DejaVuSerif-Italic.ttf";

	/**
	 * Each field is null until the constructor runs. The asset each one holds is given by its
	 * assignment below, not by its name.
	 */
	public static Typeface DINProCondMedium, Dirty_Ego, ExoBold, ExoItalic, ExoRegular, FFDINProLight,
			FuturaCondensedExtraBold, FuturaMedium, HeuristicaNeueUltralight, LatoBold, LatoBoldItalic,
			LatoHairline, LatoLight, LatoRegular, Lobster_13, Roboto_thin;

	public SkinsUtils(Context context)
	{
		AssetManager assets = context.getAssets();

		// Typeface.createFromAsset throws when an asset cannot be read, which ends the constructor
		// and leaves the fields after it unassigned.
		DINProCondMedium = Typeface.createFromAsset(assets, FONT_CONDENSED_BOLD);
		Dirty_Ego = Typeface.createFromAsset(assets, FONT_BOLD);
		ExoBold = Typeface.createFromAsset(assets, FONT_BOLD);
		ExoItalic = Typeface.createFromAsset(assets, FONT_ITALIC);
		ExoRegular = Typeface.createFromAsset(assets, FONT_REGULAR);
		FFDINProLight = Typeface.createFromAsset(assets, FONT_LIGHT);
		FuturaCondensedExtraBold = Typeface.createFromAsset(assets, FONT_CONDENSED_BOLD);
		FuturaMedium = Typeface.createFromAsset(assets, FONT_REGULAR);
		HeuristicaNeueUltralight = Typeface.createFromAsset(assets, FONT_LIGHT);
		LatoBold = Typeface.createFromAsset(assets, FONT_BOLD);
		LatoBoldItalic = Typeface.createFromAsset(assets, FONT_BOLD_ITALIC);
		LatoHairline = Typeface.createFromAsset(assets, FONT_LIGHT);
		LatoLight = Typeface.createFromAsset(assets, FONT_LIGHT);
		LatoRegular = Typeface.createFromAsset(assets, FONT_REGULAR);
		Lobster_13 = Typeface.createFromAsset(assets, FONT_SCRIPT);
		Roboto_thin = Typeface.createFromAsset(assets, FONT_LIGHT);
	}

	public static Locale getCurrentLocale()
	{
		// The JVM default locale at the time of the call, so it follows later changes to the
		// default.
		return Locale.getDefault();
	}

	/**
	 * Kilometres as whole kilometres or, with imperial units, whole miles.
	 */
	public static String setDistanceUnit(int distance, boolean withUnit)
	{
		if (Settings.isUnitsMetric())
		{
			// Metric values pass through unchanged: 42 gives "42km", or "42" without the unit.
			return distance + (withUnit ? "km" : "");
		}
		// 0.621371 miles per kilometre, rounded: 100 gives 62.1371 and returns "62mi".
		return Math.round(distance * 0.621371f) + (withUnit ? "mi" : "");
	}

	/**
	 * Metres as "120m" or, with imperial units, feet as "394ft": the unit is one character or two.
	 */
	public static String setElevationUnit(double elevation)
	{
		if (Settings.isUnitsMetric())
		{
			return Math.round(elevation) + "m";
		}
		// 3.28084 feet per metre: 120.0 gives 393.7 and rounds to "394ft".
		return Math.round(elevation * 3.28084) + "ft";
	}
}
