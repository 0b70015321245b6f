package mobi.cylerix.instabike.camera;

import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;

/**
 * The device the camera tests run on (a back and a front camera) and the main screen on it.
 */
final class CameraFixture
{
	static final double LATITUDE = 50.0614;
	static final double LONGITUDE = 19.9372;

	static void device()
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);

		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
	}

	/**
	 * The main screen with the skins built for a place, as the first geocode leaves it.
	 */
	static MainFragment mainScreen(Intent intent)
	{
		LocalizationModel model = ModelFacade.getLocalizationModel();
		model.setCurrentCity("Kraków");
		model.setCountry("Poland");
		model.setCountryCode("PL");
		model.setLatitude(LATITUDE);
		model.setLongitude(LONGITUDE);

		ActivityController<MainActivity> controller = intent == null ? Robolectric.buildActivity(MainActivity.class)
				: Robolectric.buildActivity(MainActivity.class, intent);
		controller.setup();
		idle();
		MainFragment fragment = (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
		fragment.initSkin();
		fragment.mSkinsManager.initTouchSkins();
		idle();
		return fragment;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * A landscape sensor picture: left half green, right half blue.
	 */
	static byte[] jpeg(int width, int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 160, 60));
		for (int x = width / 2; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				bitmap.setPixel(x, y, Color.rgb(30, 60, 200));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	/**
	 * The texts of every text view under view, each between bars.
	 */
	static String texts(View view)
	{
		StringBuilder builder = new StringBuilder("|");
		collect(view, builder);
		return builder.toString();
	}

	private static void collect(View view, StringBuilder builder)
	{
		if (view instanceof TextView)
		{
			builder.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				collect(group.getChildAt(i), builder);
			}
		}
	}
}
