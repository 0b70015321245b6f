package mobi.cylerix.instabike.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.events.CropEnabledEvent;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Constants;

/**
 * Rules of the main screen that came together when MainFragment's pieces were folded into it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentRulesTest
{
	private MainFragment mFragment;

	@Before
	public void setUp()
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);

		LocalizationModel model = ModelFacade.getLocalizationModel();
		model.setCurrentCity("Kraków");
		model.setCountry("Poland");
		model.setLatitude(50.0614);
		model.setLongitude(19.9372);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		mFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
		// The skins as the first geocode builds them.
		mFragment.initSkin();
		mFragment.mSkinsManager.initTouchSkins();
		mFragment.buttonsOn();
		idle();
	}

	@Test
	public void cropModeHidesTheBarsAndItsEndShowsThemAgain()
	{
		View actionBarChild = mFragment.mActionBar.getChildAt(0);

		BroadcastManager.sendBroadcast(new CropEnabledEvent(true));
		idle();
		assertEquals(View.INVISIBLE, actionBarChild.getVisibility());

		BroadcastManager.sendBroadcast(new CropEnabledEvent(false));
		idle();
		assertEquals(View.VISIBLE, actionBarChild.getVisibility());
	}

	@Test
	public void leavingAnInstaplaceSkinsShareScreenLeavesTheClosedShareBarClosed()
	{
		View slider = mFragment.findViewById(R.id.sliderShare);

		mFragment.viewShare(MainFragment.SHARE_TYPE_PICTURE);
		mFragment.mSkinsManager.getActualSkin().mBlockSkin = Constants.shareState.ONLY_INSTAPLACE;
		// The share menu's photo button returns to the camera.
		menu().findViewById(R.id.btnTakePhoto).performClick();
		idle();
		assertEquals(View.GONE, slider.getVisibility());

		// The next share screen opens its bar on the first tap.
		mFragment.mSkinsManager.getActualSkin().mBlockSkin = Constants.shareState.ENABLED;
		mFragment.viewShare(MainFragment.SHARE_TYPE_PICTURE);
		menu().findViewById(R.id.btnShowShareBar).performClick();
		idle();
		assertEquals(View.VISIBLE, slider.getVisibility());
	}

	private ViewGroup menu()
	{
		return (ViewGroup) mFragment.findViewById(R.id.downBar1);
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}
}
