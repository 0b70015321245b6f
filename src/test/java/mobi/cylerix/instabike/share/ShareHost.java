package mobi.cylerix.instabike.share;

import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.fragments.MainFragment;

/**
 * The device of the share tests: the apps installed on it, its network, and the main screen with
 * the skins built for a place, as the first geocode leaves it.
 */
final class ShareHost
{
	// The what's-new page of the web-service stand-in, as the app stores it once seen.
	static final String SEEN_PAGE = "Last-modified: Tue, 01 Dec 2026 10:00:00 GMT";

	static ActivityController<MainActivity> sController;

	/**
	 * An installed app with one activity that takes what filter names.
	 */
	static ComponentName install(String packageName, IntentFilter filter)
	{
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.enabled = true;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName component = new ComponentName(packageName, packageName + ".Receive");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		return component;
	}

	static ComponentName installShareTarget(String packageName) throws Exception
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/*");
		filter.addDataType("text/plain");
		return install(packageName, filter);
	}

	static void setOnline(boolean online)
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(online ? info : null);
	}

	/**
	 * The main screen started on the web-service stand-in, after a network fix in Kraków has been
	 * geocoded and the skins built.
	 */
	static MainFragment mainScreen() throws Exception
	{
		webservices.WebServicesServer.start(0);
		MainActivity.IS_FIRST_USE = true;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.CAMERA);
		sController = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		MainFragment fragment = (MainFragment) sController.get().getSupportFragmentManager().findFragmentById(R.id.container);
		LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		for (int i = 0; i < 200 && (fragment.mSkinsManager == null || MainActivity.IS_FIRST_USE); i++)
		{
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(50.0614);
			fix.setLongitude(19.9372);
			fix.setAccuracy(10);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(manager).simulateLocation(fix);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		// The loading screen fades out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return file;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Runs the main looper until the activity starts another one (the share waits for the
	 * background baking of the picture).
	 */
	static Intent waitForStartedActivity() throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			idle();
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
		idle();
	}
}
