package mobi.cylerix.instabike.location;

import static mobi.cylerix.instabike.AppFixture.idle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import air.byss.mobi.instabike.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mobi.cylerix.instabike.AppFixture;

/**
 * What the location tests do on the main screen and wait for while the web-service stand-in answers.
 */
final class LocationTestSupport
{
	/**
	 * A network fix at the point, given twice a second apart: GPSLocationListener lets the first
	 * signal only start the updates.
	 */
	static void giveFix(double latitude, double longitude)
	{
		for (int i = 0; i < 2; i++)
		{
			AppFixture.fix(LocationManager.NETWORK_PROVIDER, latitude, longitude);
			idle(1100);
		}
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
}
