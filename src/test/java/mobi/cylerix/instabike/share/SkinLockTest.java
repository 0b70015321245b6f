/*
 * Robolectric tests of the padlock on the current skin. lock writes a share state straight into
 * the skin's mBlockSkin, refreshes the padlock and checks its image. The tests then press a share
 * button and check which dialog or activity that state leads to. One test turns the build to pro,
 * so every test ends by restoring the free build.
 */
package mobi.cylerix.instabike.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.utils.ShareUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinLockTest
{
	/**
	 * Settings.APK_VERSION is static; the second test sets pro, which would carry over into later
	 * tests.
	 */
	@After
	public void freeBuild()
	{
		Settings.APK_VERSION = Constants.APK_VERSION_FREE;
	}

	/**
	 * With a Facebook target installed and the skin set to UNLOCK_FACEBOOK, the Facebook button
	 * first shows the share-to-unlock dialog. Its positive button starts a send to Facebook for a
	 * result. The skin is unlocked only once that result comes back.
	 */
	@Test
	public void aShareToUnlockSkinShowsItsLockAndTheShareUnlocksItForGood() throws Exception
	{
		ShareHost.installShareTarget(ShareUtils.PACKAGE_FACEBOOK_APP);
		MainFragment fragment = ShareHost.mainScreen();
		ShareHost.sendPhoto();
		Activity activity = fragment.getActivity();
		SkinsBase skin = lock(fragment, Constants.shareState.UNLOCK_FACEBOOK, R.drawable.skin_share_to_unlock);

		activity.findViewById(R.id.btnShareFacebook).performClick();
		AppFixture.idle();
		// The click alone starts nothing; the unlock dialog comes first.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.share_unlock_skin_title), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());

		dialog.findViewById(R.id.dialogBtnPositive).performClick();
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(share);
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals(ShareUtils.PACKAGE_FACEBOOK_APP, share.intent.getPackage());
		// The skin is stored as unlocked under "name_skin_" plus its name, and not before the
		// result arrives.
		assertFalse(Settings.checkUnlockSkin("name_skin_" + skin.getSkinName()));

		// Even a cancelled result unlocks the skin for good and hides the padlock.
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
		AppFixture.idle();
		assertEquals(Constants.shareState.ENABLED, skin.mBlockSkin);
		assertTrue(Settings.checkUnlockSkin("name_skin_" + skin.getSkinName()));
		assertEquals(View.GONE, activity.findViewById(R.id.padlock).getVisibility());
	}

	/**
	 * A DISABLED skin in the free build opens the go-pro dialog, whose positive button views the
	 * pro app's store page. ONLY_INSTAPLACE has a dialog of its own. In the pro build, a DISABLED
	 * skin goes straight to the hashtag dialog.
	 */
	@Test
	public void aDisabledSkinOffersProInTheFreeBuildAndSharesInPro() throws Exception
	{
		MainFragment fragment = ShareHost.mainScreen();
		ShareHost.sendPhoto();
		Activity activity = fragment.getActivity();
		lock(fragment, Constants.shareState.DISABLED, R.drawable.skin_lock);

		activity.findViewById(R.id.btnShareMain).performClick();
		AppFixture.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.go_pro_title), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		dialog.findViewById(R.id.dialogBtnPositive).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().contains("air.byss.mobi.instabikepro"));

		lock(fragment, Constants.shareState.ONLY_INSTAPLACE, R.drawable.skin_lock_instaplace);
		activity.findViewById(R.id.btnShareMain).performClick();
		AppFixture.idle();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.share_only_instaplace_title), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());

		// Switching the build changes which dialog a DISABLED skin leads to.
		Settings.APK_VERSION = Constants.APK_VERSION_PRO;
		lock(fragment, Constants.shareState.DISABLED, R.drawable.skin_lock);
		activity.findViewById(R.id.btnShareMain).performClick();
		AppFixture.idle();
		assertEquals(activity.getString(R.string.hashtag_dialog_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * Without refreshPadLock the padlock view would keep showing the previous state, so the image
	 * check would fail.
	 */
	private static SkinsBase lock(MainFragment fragment, Constants.shareState state, int padlockImage)
	{
		SkinsBase skin = fragment.mSkinsManager.getActualSkin();
		skin.mBlockSkin = state;
		fragment.mSkinsManager.refreshPadLock();
		ImageView padlock = (ImageView) fragment.getActivity().findViewById(R.id.padlock);
		assertEquals(View.VISIBLE, padlock.getVisibility());
		assertEquals(padlockImage, shadowOf(padlock.getDrawable()).getCreatedFromResId());
		return skin;
	}
}
