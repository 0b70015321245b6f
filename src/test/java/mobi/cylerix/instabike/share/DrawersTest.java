/*
 * Robolectric tests that drive the main screen's sliding drawer: its menu list and the settings
 * list it can swap in. Both tests start ShareHost's main screen with the what's-new header already
 * marked seen, open the drawer with the menu button and click list rows. The settings test changes
 * the static Settings.APK_VERSION as it goes, so every test ends by restoring the free build.
 * Activities started by a row are read back from the shadow of the activity held in
 * ShareHost.sController.
 */
package mobi.cylerix.instabike.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.activity.ActivityWhatNew;
import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.drawer.SettingsListFragment;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawersTest
{
	// Row, its preference key, and whether the free build keeps it for pro.
	private static final Object[][] SETTINGS = {
		{ R.id.btnSwitchUnits, Constants.SHARED_PREFERENCES_UNITS, false },
		{ R.id.saveOriginalVideo, Constants.SHARED_PREFERENCES_SAVE_ORIGINAL_VIDEO, false },
		{ R.id.offlineMode, Constants.SETTING_IS_LOCAL_CACHE_ENABLED, false },
		{ R.id.overlayLogo, Constants.SHARED_PREFERENCES_OVERLAY_LOGO, true },
		{ R.id.markerTime, Constants.SHARED_PREFERENCES_TIMESTAMP, true },
		{ R.id.btnSwitchHashtag, Constants.SHARED_PREFERENCES_HASHTAG_MODE_BASIC, true },
		{ R.id.onlyEnglishName, Constants.SHARED_PREFERENCES_ONLY_ENGLISH_NAME, true },
		{ R.id.saveSharePhoto, Constants.SHARED_PREFERENCES_SAVE_SHARE_PHOTO, true },
	};

	/**
	 * Settings.APK_VERSION is static and outlives a test, so a test that left it on pro would make
	 * later tests run as the pro build.
	 */
	@After
	public void freeBuild()
	{
		Settings.APK_VERSION = Constants.APK_VERSION_FREE;
	}

	/**
	 * For each build and each row, the test records the state the row shows and the number of
	 * shown dialogs, then clicks the row. A pro-only row in the free build must keep its state and
	 * add one go-pro dialog. Any other row must flip its state and store it in the preferences
	 * file.
	 */
	@Test
	public void eachSettingsRowFlipsAndKeepsItsFlagAndProRowsOfferProInTheFreeBuild() throws Exception
	{
		MainFragment fragment = mainScreen();
		MainActivity activity = (MainActivity) fragment.getActivity();
		SettingsListFragment settings = openSettings(fragment);
		SharedPreferences stored = activity.getSharedPreferences(Constants.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);

		// The build number steps down from the free value to the pro value. Rows are not reset
		// between passes, so each pass flips every row from wherever the previous pass left it.
		for (int build = Constants.APK_VERSION_FREE; build >= Constants.APK_VERSION_PRO; build--)
		{
			Settings.APK_VERSION = build;
			for (Object[] row : SETTINGS)
			{
				// Taken before the click because both the row's state and the list of shown
				// dialogs carry over from earlier rows and passes.
				boolean before = flag(activity, (Integer) row[0]);
				int dialogs = ShadowDialog.getShownDialogs().size();
				settings.getView().findViewById((Integer) row[0]).performClick();
				AppFixture.idle();
				// For example, overlayLogo (third column true) is gated only while the build is
				// free. btnSwitchUnits (false) is never gated and flips in every pass.
				boolean gated = (Boolean) row[2] && build == Constants.APK_VERSION_FREE;
				assertEquals(row[1] + " in build " + build, gated ? before : !before, flag(activity, (Integer) row[0]));
				if (gated)
				{
					// Exactly one new dialog, and its title must be the go-pro one.
					assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
					Dialog dialog = ShadowDialog.getLatestDialog();
					assertEquals(activity.getString(R.string.go_pro_title), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
					// Closed before the next row is clicked.
					dialog.dismiss();
				}
				else
				{
					boolean shown = flag(activity, (Integer) row[0]);
					// The default passed is the opposite of the shown state, so a key that was
					// never written makes the assertion fail instead of passing by chance.
					assertEquals(row[1] + " not stored", shown, stored.getBoolean((String) row[1], !shown));
				}
			}
		}

		// Back leaves the settings for the menu, then closes the drawer.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first Back only puts the menu list back into menu_frame; the drawer stays open.
		AppFixture.idle();
		assertSame(fragment.mMenu, activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		// The second Back, with the menu list showing, closes the drawer.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppFixture.idle();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	/**
	 * Online, rows 1 to 6 each start one intent: the what's-new activity, a Facebook link, a send
	 * of the app's share text, a link with the app's package name, an Instagram link and a chooser
	 * around a mailto. Offline, none of them starts anything and each shows the offline toast. Row
	 * 0 still opens the settings list.
	 */
	@Test
	public void eachMenuRowStartsItsIntentOrWarnsOffline() throws Exception
	{
		MainFragment fragment = mainScreen();
		MainActivity activity = (MainActivity) fragment.getActivity();
		ListView list = openMenu(fragment);

		Intent whatsNew = click(list, 1);
		assertEquals(ActivityWhatNew.class.getName(), whatsNew.getComponent().getClassName());
		assertTrue(click(list, 2).getDataString().contains("facebook.com"));
		Intent shareApp = click(list, 3);
		assertEquals(Intent.ACTION_SEND, shareApp.getAction());
		assertTrue(shareApp.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.made_with_instabike_app)));
		assertTrue(click(list, 4).getDataString().contains(activity.getPackageName()));
		assertTrue(click(list, 5).getDataString().contains("instagram.com"));
		Intent contact = click(list, 6);
		assertEquals(Intent.ACTION_CHOOSER, contact.getAction());
		// The chooser carries the real mail intent as its EXTRA_INTENT; the address is the mailto
		// URI's scheme-specific part.
		Intent mail = contact.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(activity.getString(R.string.contact_us_to), mail.getData().getSchemeSpecificPart());

		// Going offline stays in force to the end of the test, so the row 0 click below is also
		// made offline.
		AppFixture.setOnline(false);
		for (int row = 1; row <= 6; row++)
		{
			// Cleared for each row, so the toast text checked is the one this row produced.
			ShadowToast.reset();
			assertNull("row " + row, click(list, row));
			assertEquals(activity.getString(R.string.not_available_in_offline_check_your_internet_connection), ShadowToast.getTextOfLatestToast());
		}

		// Row 0 opens settings whether or not the device is online.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppFixture.idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof SettingsListFragment);
	}

	private static MainFragment mainScreen() throws Exception
	{
		Settings.setWhatsNewHeader(ShareHost.SEEN_PAGE);
		return ShareHost.mainScreen();
	}

	/**
	 * Returns the menu ListView after opening the drawer with the menu button.
	 */
	private static ListView openMenu(MainFragment fragment)
	{
		MainActivity activity = (MainActivity) fragment.getActivity();
		activity.findViewById(R.id.btnMenu).performClick();
		AppFixture.idle();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		ListView list = fragment.mMenu.getListView();
		// A ListView only creates its row views when it is laid out, so without this the
		// getChildAt calls in click and openSettings return null.
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/**
	 * Clicks menu row 0 and checks that the fragment's mSettings instance now fills menu_frame.
	 */
	private static SettingsListFragment openSettings(MainFragment fragment)
	{
		ListView list = openMenu(fragment);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppFixture.idle();
		SettingsListFragment settings = fragment.mMenu.mSettings;
		assertSame(settings, fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.menu_frame));
		return settings;
	}

	/**
	 * The row number is passed as both position and id. The result is the next activity the main
	 * activity started, or null when the click started none, which is what the offline loop checks
	 * for.
	 */
	private static Intent click(ListView list, int row)
	{
		list.performItemClick(list.getChildAt(row), row, row);
		AppFixture.idle();
		return shadowOf(ShareHost.sController.get()).getNextStartedActivity();
	}

	/**
	 * The state a row shows: its check icon, or the left/right switch.
	 */
	private static boolean flag(MainActivity activity, int row)
	{
		int icon;
		switch (row)
		{
		// The two switch rows read as true when their image was made from switch_left; every other
		// row uses a separate check icon.
		case R.id.btnSwitchUnits:
			return shadowOf(((ImageView) activity.findViewById(row)).getDrawable()).getCreatedFromResId() == R.drawable.switch_left;
		case R.id.btnSwitchHashtag:
			return shadowOf(((ImageView) activity.findViewById(row)).getDrawable()).getCreatedFromResId() == R.drawable.switch_left;
		case R.id.overlayLogo: icon = R.id.iconOverlayLogo; break;
		case R.id.markerTime: icon = R.id.iconMarkerTime; break;
		case R.id.onlyEnglishName: icon = R.id.iconOnlyEnglishName; break;
		case R.id.saveSharePhoto: icon = R.id.iconSaveSharePhoto; break;
		case R.id.saveOriginalVideo: icon = R.id.iconSaveOriginalVideo; break;
		// Any row id not listed above falls back to the offline-mode icon.
		default: icon = R.id.iconOfflineMode; break;
		}
		// A check row reads as true only when its icon was made from checkbox_on.
		return shadowOf(((ImageView) activity.findViewById(icon)).getDrawable()).getCreatedFromResId() == R.drawable.checkbox_on;
	}
}
