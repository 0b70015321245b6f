/*
 * Builds a space-separated hashtag string from the user's saved tags, the current city and
 * country, the time of day, the season and the country code, copies it to the clipboard, then
 * hands it to a HashTagListener. When Settings.canShowHashtags() is false the string is delivered
 * right after a toast. Otherwise delivery waits for the user to press either dialog button or
 * cancel the dialog, and each of these paths calls postExecute with the same string.
 */
package mobi.cylerix.instabike.utils;

import air.byss.mobi.instabike.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import java.util.Calendar;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Settings;

public class HashTagsUtils {

	/**
	 * Receives the finished tag string once the clipboard step and any dialog are done.
	 */
	public interface HashTagListener {

		void postExecute(String tags);
	}

	public static void getHashtags(final Activity activity,
			final LocalizationModel localizationModel,
			final HashTagListener hashTagListener) {
		String tags = "";

		// Basic mode uses only the basic tags; otherwise the advanced tags follow the basic ones
		// after a space.
		if (Settings.hasHashtagModeBasic())
			tags = Settings.getHashtagBasic();
		else
			tags = Settings.getHashtagBasic() + " "
					+ Settings.getHashtagAdvanced();

		// Spaces are removed and letters lowered, so a city named "Le Mans" becomes "#lemans"; the
		// country gets the same treatment on the next line.
		tags += " #" + localizationModel.getCurrentCity().replaceAll(" ", "").toLowerCase();
		tags += " #" + localizationModel.getCountry().replaceAll(" ", "").toLowerCase();
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		// HOUR_OF_DAY runs from 0 to 23, so hours 20 to 23 and 0 to 4 give #night and hours 5 to
		// 19 give #day.
		if (hour >= 20 && hour <= 24 || hour < 5)
			tags += " #night";
		else {
			tags += " #day";
		}

		// Each nested test passes once the date has reached a season's start. For example, 1 July
		// passes the March and June tests, fails the September one and gets #summer, while 20
		// March fails the first test and gets #winter. Latitudes strictly between -21 and 21 get
		// no season tag.
		if (localizationModel.getLatitude() >= 21.0) {
			if (month >= 3 && !(month == 3 && day < 21))
				if (month >= 6 && !(month == 6 && day < 22))
					if (month >= 9 && !(month == 9 && day < 24))
						if (month >= 12 && !(month == 12 && day < 22))
							tags += " #winter";
						else
							tags += " #autumn";
					else
						tags += " #summer";
				else
					tags += " #spring";
			else
				tags += " #winter";
		} else if (localizationModel.getLatitude() <= -21.0) {
			// Uses the same kind of date thresholds as the northern branch but with the seasons
			// swapped, so 1 July gives #winter here.
			if (month >= 3 && !(month == 3 && day < 21))
				if (month >= 6 && !(month == 6 && day < 22))
					if (month >= 9 && !(month == 9 && day < 23))
						if (month >= 12 && !(month == 12 && day < 22))
							tags += " #summer";
						else
							tags += " #spring";
					else
						tags += " #winter";
				else
					tags += " #autumn";
			else
				tags += " #summer";
		}

		if (localizationModel.hasCountryCode()) {
			tags += " #" + localizationModel.getCountryCode().toLowerCase();
		}

		try {
			// API 11 and above use the content ClipboardManager, while older releases only have
			// the text one. Any exception is swallowed, so the tags are still delivered.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
						.newPlainText("Hashtags", tags);
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(tags);
			}
		} catch (Exception e) {
		}

		if (!Settings.canShowHashtags()) {
			Toast.makeText(activity,
					ResourcesUtils.getString(R.string.hashtag_dialog_message),
					Toast.LENGTH_SHORT).show();
			hashTagListener.postExecute(tags);
		}
		else {
			// Copied into a final local because the anonymous listeners below can only capture
			// final variables.
			final String hashtags = tags;
			new AlertDialog.Builder(activity)
					.setTitle(R.string.hashtag_dialog_title)
					.setMessage(R.string.hashtag_dialog_message)
					.setPositiveButton(R.string.positive_button,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									hashTagListener.postExecute(hashtags);
								}

							})
					.setNegativeButton(R.string.hashtag_dialog_dont_show,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// This branch runs only when canShowHashtags() was true, so
									// the toggle turns it off and later calls take the toast path
									// instead of the dialog.
									Settings.setCanShowHashtags(!Settings
											.canShowHashtags());
									hashTagListener.postExecute(hashtags);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							hashTagListener.postExecute(hashtags);
						}
					}).show();
		}
	}
}
