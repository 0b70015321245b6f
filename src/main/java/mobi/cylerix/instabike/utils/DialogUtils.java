package mobi.cylerix.instabike.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

public final class DialogUtils
{
	public static void showToast(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	// A spinning progress dialog that the user cannot cancel; the caller shows and dismisses it.
	public static ProgressDialog createProgressDialog(Activity activity, String title, String message, int theme)
	{
		ProgressDialog dialog = new ProgressDialog(activity, theme);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	// A dialog with one button; the caller shows it.
	public static AlertDialog createAlertDialog(Activity activity, String title, String message, String accept, OnClickListener listener, int theme, boolean isCancelable)
	{
		return new AlertDialog.Builder(activity, theme)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(accept, listener)
				.setCancelable(isCancelable)
				.create();
	}
}
