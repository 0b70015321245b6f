/*
 * Builds the main screen online with skin set 1, picks a JPEG through the gallery flow, then goes
 * offline with offline mode on and taps the main share button. In the pro build, the photo share
 * is queued with its target, path, skin and crop values, and the offline widget and its dialog
 * appear. Back online, a tap on the widget runs the queue and hides the widget, shows the result
 * dialog for one action and posts one notification. A pro video share is refused with a toast and
 * nothing is queued. A free build takes the normal share path and shows the hashtag dialog.
 */
package mobi.cylerix.instabike.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.GalleryProvider;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.managers.OfflineActionManager;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.sql.OfflineActionSQLHelper.OfflineActionsCursor;
import mobi.cylerix.instabike.utils.OfflineUtils;

/**
 * A share tapped on the main screen while offline, with offline mode on.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineShareTest
{
	@After
	public void tearDown()
	{
		OfflineActionManager.release();
		// APK_VERSION is static, so each test ends back on the free build.
		Settings.APK_VERSION = Constants.APK_VERSION_FREE;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void proPhotoShareIsQueuedAndTheWidgetShowsAndRunsIt() throws Exception
	{
		Settings.APK_VERSION = Constants.APK_VERSION_PRO;
		MainFragment fragment = photoOnShareScreenOffline();
		// Found before the click because its tag gives the expected share target below.
		View button = fragment.findViewById(R.id.btnMostlyShare);

		button.performClick();
		AppFixture.idle(600);

		OfflineActionsCursor action = OfflineUtils.getOfflineAction();
		assertNotNull(action);
		// The expected target is derived from the button's tag, so the test follows whatever share
		// action the button holds.
		assertEquals(Constants.getShareAction((Constants.shareAction) button.getTag()), action.getShareTo());
		assertEquals(GalleryProvider.sFile.getAbsolutePath(), action.getMediaPath());
		assertEquals(1, action.getSkinSet());
		assertEquals(0, action.getSkin());
		// The crop matrix is stored as a JSON array of nine values and the rectangle as one of
		// four.
		assertEquals(9, new org.json.JSONArray(action.getCropMatrix()).length());
		assertEquals(4, new org.json.JSONArray(action.getCropRect()).length());
		// The cursor is closed before the queue is read or run again.
		action.close();
		assertEquals(View.VISIBLE, fragment.findViewById(R.id.offlineWidget).getVisibility());
		assertEquals(fragment.getString(R.string.share_photo_offline_mode_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Back online, a tap on the widget runs the queue and tells how it went.
		AppFixture.setOnline(true);
		fragment.findViewById(R.id.offlineWidget).performClick();
		AppFixture.idle(600);

		assertNull(OfflineUtils.getOfflineAction());
		assertEquals(View.GONE, fragment.findViewById(R.id.offlineWidget).getVisibility());
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fragment.getString(R.string.offline_widget_executing_result_title), shadowOf(result).getTitle().toString());
		// The result message is formatted with the count 1, the one queued photo.
		assertEquals(fragment.getString(R.string.offline_widget_executing_result_message, 1), shadowOf(result).getMessage().toString());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void proVideoShareIsRefusedWithItsToast() throws Exception
	{
		Settings.APK_VERSION = Constants.APK_VERSION_PRO;
		MainFragment fragment = photoOnShareScreenOffline();
		// The photo setup is kept and only the share screen is switched to video.
		fragment.viewShare(MainFragment.SHARE_TYPE_VIDEO);

		fragment.findViewById(R.id.btnMostlyShare).performClick();
		AppFixture.idle(600);

		assertEquals(fragment.getString(R.string.try_to_share_offline_no_data), ShadowToast.getTextOfLatestToast());
		assertNull(OfflineUtils.getOfflineAction());
	}

	@Test
	public void freeBuildNeverTakesTheOfflineSharePath() throws Exception
	{
		// APK_VERSION is left as it stands here; tearDown sets it to free after every test.
		MainFragment fragment = photoOnShareScreenOffline();

		fragment.findViewById(R.id.btnMostlyShare).performClick();
		AppFixture.idle(600);

		assertNull(OfflineUtils.getOfflineAction());
		assertEquals(View.GONE, fragment.findViewById(R.id.offlineWidget).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The free build shares as if online, which opens the hashtag dialog.
		assertEquals(fragment.getString(R.string.hashtag_dialog_title), shadowOf(dialog).getTitle().toString());
	}

	/**
	 * The main screen with its skins built while online (a skin that works offline), a photo picked
	 * from the gallery, then the network gone and offline mode on.
	 */
	private static MainFragment photoOnShareScreenOffline() throws Exception
	{
		// Skin set 1 is stored before the screen starts, matching the skin set the pro test
		// expects on the queued action.
		Settings.setLastSkinSet(1);
		MainFragment fragment = AppFixture.mainScreen();

		// The provider's static file and MIME type are set before it is registered under its
		// authority.
		GalleryProvider.sFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		GalleryProvider.sMimeType = "image/jpeg";
		ImageIO.write(new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB), "jpg", GalleryProvider.sFile);
		Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);
		IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
		pick.addDataType("image/*");
		AppFixture.install("com.example.gallery", pick);
		fragment.buttonsOn();
		fragment.findViewById(R.id.btnGallery).performClick();
		Intent picker = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
		// The pick intent is answered with RESULT_OK and the provider's MEDIA uri, as if a photo
		// had been chosen.
		shadowOf(fragment.getActivity()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(GalleryProvider.MEDIA));
		AppFixture.idle(600);

		// The network goes away only after the photo is on screen, so the skins were built online.
		AppFixture.setOnline(false);
		Settings.setOfflineModeEnabled(true);
		return fragment;
	}
}
