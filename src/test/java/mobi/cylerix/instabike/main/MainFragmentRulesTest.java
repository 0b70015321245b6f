/*
 * Builds the main screen with its buttons on, then drives two rules through broadcasts and clicks,
 * idling 600 ms after each step so delayed work settles before visibility is read. A crop-enabled
 * event makes the action bar's first child INVISIBLE and a crop-disabled event makes it VISIBLE
 * again. Leaving a share screen whose skin is blocked to ONLY_INSTAPLACE keeps the share slider
 * GONE. The next share screen with an ENABLED skin opens the slider on the show-share-bar tap.
 */
package mobi.cylerix.instabike.main;

import static org.junit.Assert.assertEquals;

import air.byss.mobi.instabike.R;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.events.CropEnabledEvent;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.settings.Constants;

/**
 * Rules of the main screen: crop mode and its bars, and the share bar after a skin's share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentRulesTest
{
	/**
	 * Created anew in setUp for each test.
	 */
	private MainFragment mFragment;

	@Before
	public void setUp()
	{
		AppFixture.device();
		mFragment = AppFixture.mainScreen();
		mFragment.buttonsOn();
		AppFixture.idle(600);
	}

	@Test
	public void cropModeHidesTheBarsAndItsEndShowsThemAgain()
	{
		// The child is fetched before the broadcasts so both checks read the same view.
		View actionBarChild = mFragment.mActionBar.getChildAt(0);

		BroadcastManager.sendBroadcast(new CropEnabledEvent(true));
		AppFixture.idle(600);
		assertEquals(View.INVISIBLE, actionBarChild.getVisibility());

		BroadcastManager.sendBroadcast(new CropEnabledEvent(false));
		AppFixture.idle(600);
		assertEquals(View.VISIBLE, actionBarChild.getVisibility());
	}

	@Test
	public void leavingAnInstaplaceSkinsShareScreenLeavesTheClosedShareBarClosed()
	{
		View slider = mFragment.findViewById(R.id.sliderShare);

		mFragment.viewShare(MainFragment.SHARE_TYPE_PICTURE);
		// The block state is set on the current skin after the share screen is opened.
		mFragment.mSkinsManager.getActualSkin().mBlockSkin = Constants.shareState.ONLY_INSTAPLACE;
		// The share menu's photo button returns to the camera.
		menu().findViewById(R.id.btnTakePhoto).performClick();
		AppFixture.idle(600);
		assertEquals(View.GONE, slider.getVisibility());

		// The next share screen opens its bar on the first tap.
		mFragment.mSkinsManager.getActualSkin().mBlockSkin = Constants.shareState.ENABLED;
		mFragment.viewShare(MainFragment.SHARE_TYPE_PICTURE);
		menu().findViewById(R.id.btnShowShareBar).performClick();
		AppFixture.idle(600);
		assertEquals(View.VISIBLE, slider.getVisibility());
	}

	private ViewGroup menu()
	{
		return (ViewGroup) mFragment.findViewById(R.id.downBar1);
	}
}
