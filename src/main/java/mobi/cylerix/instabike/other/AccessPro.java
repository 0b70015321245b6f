/*
 * Decides whether a free-version action may go on. When it may not, it shows a custom dialog whose
 * positive button leads on: to a share that unlocks a skin, to the pro package's store page, or
 * just closes the dialog. isFreeVersion picks the dialog from the code, and showDialog builds it
 * and runs the chosen Runnable once the dialog is dismissed. shareToUnlock and openStore both need
 * the fragment to still have an activity, and they return quietly when it does not.
 */
package mobi.cylerix.instabike.other;

import air.byss.mobi.instabike.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import mobi.cylerix.instabike.data.google.GoogleURLRequest;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.ShareUtils;

/**
 * Gates of the free version. A true result means the caller must stop: a dialog has been shown
 * instead. Codes: 1 = skin DISABLED, 2 = UNLOCK_FACEBOOK (share to unlock), 3 = ONLY_INSTAPLACE.
 */
public final class AccessPro
{

	public static final int CODE_DISABLED = 1;
	public static final int CODE_UNLOCK_FACEBOOK = 2;
	public static final int CODE_ONLY_INSTAPLACE = 3;

	/**
	 * Same as passing CODE_DISABLED: a free build gets the go-pro dialog and true, while a pro
	 * build gets false.
	 */
	public static boolean isFreeVersion(final MainFragment fragment)
	{
		return isFreeVersion(fragment, CODE_DISABLED);
	}

	public static boolean isFreeVersion(final MainFragment fragment, final int code)
	{
		// This is checked before the version, so CODE_ONLY_INSTAPLACE shows its info dialog and
		// returns true in pro builds as well. Its button only closes the dialog.
		if (code == CODE_ONLY_INSTAPLACE)
		{
			showDialog(fragment, R.string.share_only_instaplace_title, R.string.share_only_instaplace, R.string.positive_button, null);
			return true;
		}
		if (!Settings.isVersionFree())
		{
			return false;
		}
		if (code == CODE_UNLOCK_FACEBOOK)
		{
			showDialog(fragment, R.string.share_unlock_skin_title, R.string.share_unlock_skin, R.string.share_unlock_skin_accept, new Runnable()
			{
				@Override
				public void run()
				{
					shareToUnlock(fragment);
				}
			});
		}
		else
		{
			showDialog(fragment, R.string.go_pro_title, R.string.go_pro_message, R.string.go_pro, new Runnable()
			{
				@Override
				public void run()
				{
					openStore(fragment);
				}
			});
		}
		// This is true even when showDialog found no activity and showed nothing, so the caller
		// stops either way.
		return true;
	}

	private static void showDialog(MainFragment fragment, int title, int message, int button, final Runnable action)
	{
		// A null fragment, or one with no activity, gives no context for the Dialog, so no dialog
		// is shown.
		FragmentActivity activity = (fragment == null) ? null : fragment.getActivity();
		if (activity == null)
		{
			return;
		}
		final Dialog dialog = new Dialog(activity, R.style.CustomDialogThemeRate);
		dialog.setContentView(R.layout.dialog_buy);
		((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
		((TextView) dialog.findViewById(R.id.dialogTextMain)).setText(message);
		TextView positive = (TextView) dialog.findViewById(R.id.dialogBtnPositive);
		positive.setText(button);
		positive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog is dismissed before the action runs, so it is already gone when the
				// share sheet or the store opens.
				dialog.dismiss();
				if (action != null)
				{
					action.run();
				}
			}
		});
		dialog.show();
	}

	/**
	 * The result of this share comes back to MainFragment as REQUEST_SHARE_TO_UNLOCK.
	 */
	private static void shareToUnlock(MainFragment fragment)
	{
		Context context = fragment.getActivity();
		if (context == null)
		{
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.made_with_instabike_app) + " " + context.getString(R.string.share_unlock_skin_url));
		// With the Facebook app installed, the intent is pinned to it. Otherwise any app taking
		// plain text may be picked.
		if (ShareUtils.hasFacebookApp(context))
		{
			intent.setPackage(ShareUtils.PACKAGE_FACEBOOK_APP);
		}
		// This is checked first so startActivityForResult never gets an intent that no app can
		// take; a toast shows instead.
		if (ShareUtils.canResolveActivity(context, intent))
		{
			fragment.startActivityForResult(intent, MainFragment.REQUEST_SHARE_TO_UNLOCK);
		}
		else
		{
			Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
		}
	}

	private static void openStore(MainFragment fragment)
	{
		Context context = fragment.getActivity();
		if (context == null)
		{
			return;
		}
		// The pro app's id is this package name with "pro" appended, so a.b.app gives a.b.apppro.
		final String proPackageName = context.getPackageName() + "pro";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("market://details?id=" + proPackageName));
		// When no app handles market: links, the same id is opened as a Google Play web URL built
		// by GoogleURLRequest.
		if (intent.resolveActivity(context.getPackageManager()) == null)
		{
			intent.setData(Uri.parse(GoogleURLRequest.getGooglePlayApplicationRequest(proPackageName)));
		}
		context.startActivity(intent);
	}
}
