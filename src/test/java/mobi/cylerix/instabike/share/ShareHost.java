package mobi.cylerix.instabike.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.location.LocationManager;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.fragments.MainFragment;

/**
 * The share tests' main screen with the skins built for a place, as the first geocode leaves it,
 * the apps to share to and a photo to share.
 */
final class ShareHost
{
	// The what's-new page of the web-service stand-in, as the app stores it once seen.
	static final String SEEN_PAGE = "Last-modified: Tue, 01 Dec 2026 10:00:00 GMT";

	static ActivityController<MainActivity> sController;

	static ComponentName installShareTarget(String packageName) throws Exception
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/*");
		filter.addDataType("text/plain");
		return AppFixture.install(packageName, filter);
	}

	/**
	 * The main screen started on the web-service stand-in, after a network fix in Kraków has been
	 * geocoded and the skins built.
	 */
	static MainFragment mainScreen() throws Exception
	{
		sController = AppFixture.startMainScreen();
		MainFragment fragment = AppFixture.mainFragment(sController);
		for (int i = 0; i < 200 && (fragment.mSkinsManager == null || MainActivity.IS_FIRST_USE); i++)
		{
			AppFixture.fix(LocationManager.NETWORK_PROVIDER, AppFixture.LATITUDE, AppFixture.LONGITUDE);
			AppFixture.idle(200);
			Thread.sleep(20);
		}
		// The loading screen fades out.
		AppFixture.idle(2000);
		return fragment;
	}

	/**
	 * A photo sent to the app from another one (its share menu), shown on the share screen.
	 */
	static File sendPhoto() throws Exception
	{
		Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		new Canvas(bitmap).drawRect(0, 0, 240, 360, new Paint());
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sent.jpg");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		sController.newIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
		// Past the clean-up of the last shared picture that each resume schedules.
		AppFixture.idle(600);
		return file;
	}

	/**
	 * Runs the main looper until the activity starts another one (the share waits for the
	 * background baking of the picture).
	 */
	static Intent waitForStartedActivity() throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			AppFixture.idle();
			Intent started = shadowOf(sController.get()).getNextStartedActivity();
			if (started != null)
			{
				return started;
			}
			Thread.sleep(50);
		}
		return null;
	}

	static void acceptHashtags()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppFixture.idle();
	}
}
