/*
 * Keeps a run counter and a done flag in the app's shared preferences. From the fifth counted call
 * on, it shows a three-button rating dialog on each call until a button settles it. The positive
 * button sets the flag and opens this app's store page.
 */
package mobi.cylerix.instabike.other;

import air.byss.mobi.instabike.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import mobi.cylerix.instabike.data.google.GoogleURLRequest;
import mobi.cylerix.instabike.settings.Constants;

/**
 * Counts the runs of the app and asks for a rating once RUNS_BEFORE_RATE is reached. "Later"
 * starts the count again; rating or "no" stops the prompt for good.
 */
public class RateMe
{

	public static final int RUNS_BEFORE_RATE = 5;

	public void checkRate(final Activity activity)
	{
		if (activity == null)
		{
			return;
		}
		final SharedPreferences preferences = activity.getSharedPreferences(Constants.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		// Once the flag is set, nothing is counted any more.
		if (preferences.getBoolean(Constants.SHARED_PREFERENCES_RATE_ME, false))
		{
			return;
		}
		int counter = preferences.getInt(Constants.SHARED_PREFERENCES_COUNTER_RUNNING_APP, 0) + 1;
		// commit writes synchronously, so the new count is on disk before the method goes on.
		preferences.edit().putInt(Constants.SHARED_PREFERENCES_COUNTER_RUNNING_APP, counter).commit();
		// With RUNS_BEFORE_RATE at 5, calls one to four return here, and the fifth and every later
		// call show the dialog.
		if (counter < RUNS_BEFORE_RATE)
		{
			return;
		}

		new AlertDialog.Builder(activity, R.style.CustomDialogThemeRate)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_positive_button, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						preferences.edit().putBoolean(Constants.SHARED_PREFERENCES_RATE_ME, true).commit();
						openStore(activity);
					}
				})
				.setNeutralButton(R.string.rate_neutral, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The count goes back to 0, so the dialog returns after five more calls.
						// Closing the dialog without any button keeps the count, so it shows again
						// on the next call.
						preferences.edit().putInt(Constants.SHARED_PREFERENCES_COUNTER_RUNNING_APP, 0).commit();
					}
				})
				.setNegativeButton(R.string.rate_negative_button, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						preferences.edit().putBoolean(Constants.SHARED_PREFERENCES_RATE_ME, true).commit();
					}
				}).show();
	}

	private void openStore(Activity activity)
	{
		final String appPackageName = activity.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("market://details?id=" + appPackageName));
		// Falls back to the Google Play web URL when no app handles market: links.
		if (intent.resolveActivity(activity.getPackageManager()) == null)
		{
			intent.setData(Uri.parse(GoogleURLRequest.getGooglePlayApplicationRequest(appPackageName)));
		}
		activity.startActivity(intent);
	}
}
