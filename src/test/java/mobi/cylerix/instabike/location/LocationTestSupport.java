package mobi.cylerix.instabike.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import air.byss.mobi.instabike.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.fragments.MainFragment;

/**
 * The main screen with the web-service stand-in running, and what the tests read and do on it.
 */
final class LocationTestSupport
{
	/** Kraków's main square: the nearest place of the stand-in's data is the Cloth Hall on Rynek Główny. */
	static final double LATITUDE = 50.0614;
	static final double LONGITUDE = 19.9372;

	static ActivityController<MainActivity> startMainScreen() throws Exception
	{
		webservices.WebServicesServer.start(0);
		MainActivity.IS_FIRST_USE = true;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(200);
		return controller;
	}

	static MainFragment mainFragment(ActivityController<MainActivity> controller)
	{
		return (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * A network fix at the point, given twice a second apart: GPSLocationListener lets the first
	 * signal only start the updates.
	 */
	static void giveFix(double latitude, double longitude)
	{
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < 2; i++)
		{
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(latitude);
			fix.setLongitude(longitude);
			fix.setAccuracy(10);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(manager).simulateLocation(fix);
			idle(1100);
		}
	}

	static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper while the web requests and their tasks run, until the condition holds. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
			{
				return;
			}
			Thread.sleep(20);
			idle(20);
		}
		assertTrue("timed out waiting for " + what, condition.call());
	}

	/** The row titles (row_title) of the list. */
	static List<String> titles(ListView list)
	{
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			View row = adapter.getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.row_title)).getText().toString());
		}
		return titles;
	}

	static void clickRow(ListView list, String title)
	{
		int position = titles(list).indexOf(title);
		assertTrue(title + " in " + titles(list), position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The texts of the shown text views under view, lower case, each between bars. */
	static String texts(View view)
	{
		StringBuilder builder = new StringBuilder("|");
		collect(view, builder);
		return builder.toString().toLowerCase(Locale.ROOT);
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

	/** The shown view under view whose text equals text, or null. */
	static View findShownText(View view, String text)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
		{
			return view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View found = findShownText(group.getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
