package mobi.cylerix.instabike;

import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;

/**
 * The device the tests run on (two cameras, the app's permissions, its network, installed apps,
 * location fixes), the main screen on it, and what the tests read on that screen.
 */
public final class AppFixture
{
	/** Kraków's main square: the nearest place of the web-service stand-in's data is the Cloth Hall on Rynek Główny. */
	public static final double LATITUDE = 50.0614;
	public static final double LONGITUDE = 19.9372;
	public static final String CITY = "Kraków";

	/**
	 * A back and a front camera, and the permissions the app asks for.
	 */
	public static void device()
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
	 * An installed app with one activity that takes what filter names.
	 */
	public static ComponentName install(String packageName, IntentFilter filter)
	{
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.enabled = true;
		shadowOf(packages).installPackage(info);
		ComponentName component = new ComponentName(packageName, packageName + ".Receive");
		shadowOf(packages).addActivityIfNotPresent(component);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(packages).addIntentFilterForActivity(component, filter);
		return component;
	}

	public static void setOnline(boolean online)
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * A fix at the point from the provider, handed to the LocationManager's listeners.
	 */
	public static void fix(String provider, double latitude, double longitude)
	{
		Location fix = new Location(provider);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/**
	 * The intents of the app's bus with the action, from now on.
	 */
	public static List<Intent> heard(String action)
	{
		final List<Intent> heard = new ArrayList<Intent>();
		BroadcastManager.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				heard.add(intent);
			}
		}, new IntentFilter(action));
		return heard;
	}

	/**
	 * The main screen started on the web-service stand-in as on a first use, waiting for its first fix.
	 */
	public static ActivityController<MainActivity> startMainScreen() throws Exception
	{
		webservices.WebServicesServer.start(0);
		MainActivity.IS_FIRST_USE = true;
		device();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(200);
		return controller;
	}

	public static MainFragment mainFragment(ActivityController<MainActivity> controller)
	{
		return (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
	}

	public static LocalizationModel place(LocalizationModel model)
	{
		model.setCurrentCity(CITY);
		model.setCountry("Poland");
		model.setCountryCode("PL");
		model.setLatitude(LATITUDE);
		model.setLongitude(LONGITUDE);
		return model;
	}

	public static MainFragment mainScreen()
	{
		return mainScreen(Robolectric.buildActivity(MainActivity.class));
	}

	/**
	 * The main screen of controller with the skins built for Kraków, as the first geocode leaves it.
	 */
	public static MainFragment mainScreen(ActivityController<MainActivity> controller)
	{
		place(ModelFacade.getLocalizationModel());
		controller.setup();
		idle();
		MainFragment fragment = mainFragment(controller);
		fragment.initSkin();
		fragment.mSkinsManager.initTouchSkins();
		idle();
		return fragment;
	}

	public static void idle()
	{
		idle(100);
	}

	public static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The texts of the shown text views under view, each between bars.
	 */
	public static String texts(View view)
	{
		StringBuilder builder = new StringBuilder("|");
		collect(view, builder);
		return builder.toString();
	}

	private static void collect(View view, StringBuilder builder)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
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

	/**
	 * The shown text view under view whose text starts with start, or null.
	 */
	public static TextView findText(View view, String start)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start))
		{
			return (TextView) view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				TextView found = findText(group.getChildAt(i), start);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
