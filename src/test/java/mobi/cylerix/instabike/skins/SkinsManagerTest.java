/*
 * Tests the main screen's skin overlays under Robolectric. Each test starts MainActivity with a
 * place already filled into the shared localization model. It then drives the foreground layout
 * through synthetic touches, the More list or setSkin. It checks which skin class the SkinsManager
 * holds, the texts shown, the page indicator's filled dot and where the skin is laid out. The
 * model is filled before start(), so the activity is built with that place already in it.
 */
package mobi.cylerix.instabike.skins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.events.TimerEvent;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsManager;
import mobi.cylerix.instabike.utils.ScreenUtils;

/**
 * The skins on the main screen, as the first geocode builds them (initSkin, initTouchSkins).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinsManagerTest
{
	/**
	 * Kept so a test can destroy this activity and build a fresh one through start() to check what
	 * survives a restart.
	 */
	private ActivityController<MainActivity> mController;
	private MainFragment mFragment;
	/**
	 * Screen width in pixels. Touches are given as fractions of it, and the foreground is laid out
	 * as a square of this size.
	 */
	private int mWidth;

	@Before
	public void setUp()
	{
		SkinsFixture.fill(ModelFacade.getLocalizationModel());
		start();
	}

	/**
	 * Replaces all three fields. It is called again after a teardown, so each field must always
	 * come from the newest activity.
	 */
	private void start()
	{
		mController = Robolectric.buildActivity(MainActivity.class);
		mFragment = AppFixture.mainScreen(mController);
		mWidth = ScreenUtils.width();
	}

	private static void idle()
	{
		// Runs the main looper's pending tasks, so posted work such as fragment transactions and
		// broadcasts has finished before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown()
	{
		// Root-locale lower case keeps matches independent of the default locale. The asserts look
		// for whole pieces between bars, as in "|altitude219m|".
		return AppFixture.texts(mFragment.mLayoutForeground).toLowerCase(Locale.ROOT);
	}

	private String skinClass()
	{
		// The simple class name tells the current skin of the set, for example City_1 to City_3.
		return mFragment.mSkinsManager.getActualSkin().getClass().getSimpleName();
	}

	/** The index of the dot the page indicator draws filled, checking it draws one dot per skin. */
	private int filledDot()
	{
		// Both are written from the anonymous Canvas below. If no white dot is drawn, filled stays
		// -1 and indexOf returns -1.
		final List<Float> dots = new ArrayList<>();
		final float[] filled = {-1};
		// The bitmap only backs the canvas, because the override records each circle instead of
		// drawing it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(mWidth, mWidth / 10, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint)
			{
				dots.add(x);
				// White paint marks the current page.
				if (paint.getColor() == Color.WHITE)
				{
					filled[0] = x;
				}
			}
		};
		mFragment.mIndicator.draw(canvas);
		// One dot for each index 0..countSkin, so countSkin is the last skin's index.
		assertEquals(mFragment.mSkinsManager.countSkin + 1, dots.size());
		// Sorting by x turns the white dot's position into its page number. Dots at x 10, 20 and
		// 30 with white at 20 give 1.
		Collections.sort(dots);
		return dots.indexOf(filled[0]);
	}

	@Test
	public void swipeShowsTheNextSkinAndTheIndicatorFollows()
	{
		RelativeLayout foreground = mFragment.mLayoutForeground;
		assertEquals("City_1", skinClass());
		assertEquals(0, filledDot());

		// A leftward swipe across 0.6 of the width, from 80% to 20%, moves to the next skin.
		SkinsFixture.touch(foreground, mWidth * 0.8f, mWidth * 0.2f, -mWidth * 0.6f, 0);
		assertEquals("City_2", skinClass());
		assertEquals(1, mFragment.mSkinsManager.getSkin());
		// The 219 comes from the fixture's setElevation, shown in metres.
		assertTrue(shown(), shown().contains("|altitude219m|"));
		// City_1's "to the Coffee" text is no longer in the foreground.
		assertFalse(shown(), shown().contains("coffee"));
		assertEquals(1, filledDot());

		// Rightward swipes go back: the first goes from index 1 to 0, and the second wraps from 0
		// to the last index, 2, which is City_3.
		SkinsFixture.touch(foreground, mWidth * 0.2f, mWidth * 0.2f, mWidth * 0.6f, 0);
		SkinsFixture.touch(foreground, mWidth * 0.2f, mWidth * 0.2f, mWidth * 0.6f, 0);
		assertEquals("City_3", skinClass());
		assertEquals(2, filledDot());

		// while the video is encoded with the skin, the skin stays
		mFragment.mSkinsManager.mIsMoveSkin = true;
		// The same leftward swipe that advanced City_1 now leaves City_3 in place.
		SkinsFixture.touch(foreground, mWidth * 0.8f, mWidth * 0.2f, -mWidth * 0.6f, 0);
		assertEquals("City_3", skinClass());
	}

	@Test
	public void swipeUpMovesAShortSkinToTheTopOfTheSquare()
	{
		mFragment.setSkin(1, 0, null);
		RelativeLayout foreground = mFragment.mLayoutForeground;
		// Among the first countSkin + 1 children, the last visible one is taken. Children past
		// that index are left out, and the last child is used if none match.
		View skin = foreground.getChildAt(foreground.getChildCount() - 1);
		for (int i = 0; i < foreground.getChildCount(); i++)
		{
			if (i <= mFragment.mSkinsManager.countSkin && foreground.getChildAt(i).getVisibility() == View.VISIBLE)
			{
				skin = foreground.getChildAt(i);
			}
		}
		// An upward swipe from 90% to 30% of the height.
		SkinsFixture.touch(foreground, mWidth * 0.5f, mWidth * 0.9f, 0, -mWidth * 0.6f);
		assertTrue(mFragment.mSkinsManager.isSkinUp());
		// An explicit measure and layout as a mWidth square gives the skin its position after the
		// move.
		foreground.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY));
		foreground.layout(0, 0, mWidth, mWidth);
		assertEquals(0, skin.getTop());

		SkinsFixture.touch(foreground, mWidth * 0.5f, mWidth * 0.1f, 0, mWidth * 0.6f);
		assertFalse(mFragment.mSkinsManager.isSkinUp());
		foreground.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY));
		foreground.layout(0, 0, mWidth, mWidth);
		// Once down again, the skin sits on the square's bottom edge with a positive top, so it is
		// shorter than the square.
		assertEquals(mWidth, skin.getBottom());
		assertTrue(skin.getTop() > 0);
	}

	@Test
	public void tappingThePlaceOpensTheLocateDrawerAndTheDestinationThePlacesDrawer()
	{
		// A touch at (1, 1) with no movement is a tap.
		SkinsFixture.touch(AppFixture.findText(mFragment.mLayoutForeground, AppFixture.CITY), 1, 1, 0, 0);
		idle();
		assertTrue(mFragment.mLocate.isAdded());
		assertTrue(mFragment.getSlidingFragmentActivity().getSlidingMenu().isMenuShowing());
		// Closing the menu first lets the second tap's opening be checked on its own.
		mFragment.getSlidingFragmentActivity().showContent();

		mFragment.setSkin(3, 2, null);
		// the whole skin answers
		SkinsFixture.touch((View) AppFixture.findText(mFragment.mLayoutForeground, SkinsFixture.DESTINATION).getParent(), 1, 1, 0, 0);
		// Lets the drawer's fragment transaction commit before isAdded is checked.
		idle();
		assertTrue(mFragment.mGoogleVenues.isAdded());
		assertTrue(mFragment.getSlidingFragmentActivity().getSlidingMenu().isMenuShowing());
	}

	@Test
	public void setPickedInMoreListIsShownAndRememberedAfterRestart()
	{
		mController.get().findViewById(R.id.btnMore).performClick();
		idle();
		ListView list = mFragment.mMore.getListView();
		// getView builds a row view for the click. Position 2 picks the third set.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		idle();

		assertEquals(2, mFragment.mSkinsManager.getSkinSet());
		assertEquals("Mountain_1", skinClass());
		assertTrue(shown(), shown().contains("|flat|"));
		assertEquals(0, filledDot());

		// The full teardown and the Settings reload from the application make the second start
		// read the set back from storage, not from the old objects.
		mController.pause().stop().destroy();
		Settings.initializeWithContext(RuntimeEnvironment.getApplication());
		start();
		assertEquals(2, mFragment.mSkinsManager.getSkinSet());
		assertEquals("Mountain_1", skinClass());
	}

	@Test
	public void tappingAUnitSwitchesElevationAndDistanceToTheOtherUnit()
	{
		mFragment.setSkin(0, 1, null);
		assertTrue(shown(), shown().contains("|altitude219m|"));

		// Tapping the unit flips the setting: 219 m × 3.28084 = 718.5, which is shown rounded as
		// 719 ft.
		SkinsFixture.touch(AppFixture.findText(mFragment.mLayoutForeground, "ALTITUDE"), 1, 1, 0, 0);
		assertFalse(Settings.isUnitsMetric());
		assertTrue(shown(), shown().contains("|altitude719ft|"));

		// Whole kilometres, computed before the units change. They are truncated by integer
		// division in the fixture.
		int km = SkinsFixture.km(ModelFacade.getLocalizationModel());
		mFragment.setSkin(3, 5, null);
		assertEquals("Touristic_6", skinClass());
		// Miles are round(km × 0.621371); for example, 12 km gives 7.456, shown as 7.
		assertTrue(shown(), shown().contains("|mi|" + Math.round(km * 0.621371f) + "|"));

		SkinsFixture.touch(AppFixture.findText(mFragment.mLayoutForeground, "mi"), 1, 1, 0, 0);
		assertTrue(Settings.isUnitsMetric());
		assertTrue(shown(), shown().contains("|km|" + km + "|"));
	}

	@Test
	public void customTextGivenToSetSkinShowsOnTheSkinAcrossTimerTicks()
	{
		mFragment.setSkin(1, 1, "Ride on");
		assertEquals("I_Love_Bike_2", skinClass());
		assertTrue(shown(), shown().contains("|ride on|"));

		// A tick is broadcast and the looper idled, so anything the tick updates has run before
		// the text is checked again.
		BroadcastManager.sendBroadcast(new TimerEvent());
		idle();
		assertTrue(shown(), shown().contains("|ride on|"));
		assertFalse(shown(), shown().contains("i love my bike"));
	}

	@Test
	public void doubleTapOnATextEditsItInADialog()
	{
		TextView text = AppFixture.findText(mFragment.mLayoutForeground, "to the");
		Dialog before = ShadowDialog.getLatestDialog();
		// A single tap opens no dialog, so the latest dialog is still the earlier one.
		SkinsFixture.touch(text, 1, 1, 0, 0);
		assertSame(before, ShadowDialog.getLatestDialog());

		// No looper time passes between the two touches, so this second tap makes a double tap.
		SkinsFixture.touch(text, 1, 1, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotSame(before, dialog);
		EditText field = (EditText) dialog.findViewById(R.id.dialogEditTextField);
		// The field holds the whole text, line break included.
		assertEquals("to the\nCoffee", field.getText().toString());
		field.setText("to the\nBakery");
		dialog.findViewById(R.id.dialogConfirmTextButton).performClick();

		assertFalse(dialog.isShowing());
		assertTrue(shown(), shown().contains("|to the\nbakery|"));
		// Other texts, such as the city, are left as they were.
		assertTrue(shown(), shown().contains("|" + AppFixture.CITY.toLowerCase() + "|"));
	}
}
