/*
 * init reads each "language" element's locale and code attributes into a static map. getLanguage
 * tries the full locale string, such as "pt_BR", then the bare language, such as "pt". Before
 * init, or on a parse error, the map holds only what was read so far. Lookups on missing entries
 * return the language code itself.
 */
package mobi.cylerix.instabike.utils;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Locale;

/**
 * Turns a device locale into the language code the geocoding services take, from
 * res/xml/language_converter.xml. Locales not listed there keep their language code.
 */
public final class ParseLanguage
{
	/**
	 * Filled only by init; calling init again puts the same keys again.
	 */
	private static final HashMap<String, String> mLanguages = new HashMap<String, String>();

	public static void init(Context context)
	{
		XmlResourceParser parser = context.getResources().getXml(R.xml.language_converter);
		try
		{
			int eventType = parser.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT)
			{
				if (eventType == XmlResourceParser.START_TAG && parser.getName().equals("language"))
					mLanguages.put(parser.getAttributeValue(null, "locale"), parser.getAttributeValue(null, "code"));
				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			// A parse error stops reading, and the entries read before it stay in the map.
			Logs.appendLog("ParseLanguage.init(): " + e);
		}
		finally
		{
			// Closed on success and on failure alike.
			parser.close();
		}
	}

	public static String getLanguage(Locale locale)
	{
		// Locale.toString joins language and country with an underscore, so Brazilian Portuguese
		// is looked up as "pt_BR".
		String code = mLanguages.get(locale.toString());
		if (code == null)
			code = mLanguages.get(locale.getLanguage());
		return code != null ? code : locale.getLanguage();
	}
}
