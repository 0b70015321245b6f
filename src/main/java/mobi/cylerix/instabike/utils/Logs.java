/*
 * Assembles a plain-text diagnostic block for contact messages. It holds the device maker and
 * model, the API level, the OS release, the app and system languages and the stored UUID, one per
 * line. When a context is given, it adds the app version with its FREE or PRO edition, followed by
 * the contact_us_body text between blank lines.
 */
package mobi.cylerix.instabike.utils;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import mobi.cylerix.instabike.settings.Settings;

public class Logs {

	public static void appendLog(String message) {
	}

	public static String getContactUsBody(Context context) {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("MODEL: " + Build.MANUFACTURER + " "
				+ Build.MODEL);
		stringBuilder.append("\n");
		stringBuilder.append("API: " + Build.VERSION.SDK_INT);
		stringBuilder.append("\n");
		stringBuilder.append("OS VERSION: " + Build.VERSION.RELEASE);
		stringBuilder.append("\n");
		stringBuilder.append("LANG: " + Settings.getLanguage() + " , "
				+ Locale.getDefault().toString());
		stringBuilder.append("\n");
		stringBuilder.append("UUID: " + Settings.getUUID());

		// With a null context the report ends after the UUID line, with no version line and no
		// trailing blank lines.
		if (context != null) {
			try {
				stringBuilder.append("\n");
				PackageInfo pInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				stringBuilder.append("APP VERSION: " + pInfo.versionName + " "
						+ (Settings.isVersionFree() ? "FREE" : "PRO"));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			stringBuilder.append("\n\n");
			stringBuilder.append(context.getString(R.string.contact_us_body));
			stringBuilder.append("\n\n");
		}

		return stringBuilder.toString();
	}
}
