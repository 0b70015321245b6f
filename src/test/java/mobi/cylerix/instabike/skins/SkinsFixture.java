package mobi.cylerix.instabike.skins;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.utils.MathHelper;

/**
 * A place for the skins to show, and what the tests read and do on the foreground.
 */
final class SkinsFixture
{
	static final String CITY = "Kraków";
	static final String DESTINATION = "Wieliczka";

	static LocalizationModel fill(LocalizationModel model)
	{
		model.setCurrentCity(CITY);
		model.setCountry("Poland");
		model.setCountryCode("PL");
		model.setLatitude(50.0614);
		model.setLongitude(19.9372);
		model.setElevation(219);
		model.setGoogleLatitude(49.9870);
		model.setGoogleLongitude(20.0650);
		model.setGoogleCity(DESTINATION);
		return model;
	}

	/** Kilometres to the destination, as the touristic skins count them. */
	static int km(LocalizationModel model)
	{
		return MathHelper.calculateDistanceTo(model.getLatitude(), model.getLongitude(),
				model.getGoogleLatitude(), model.getGoogleLongitude()) / 1000;
	}

	/** The texts of the shown text views under view (view itself counts as shown), lower case, each between bars. */
	static String texts(View view)
	{
		StringBuilder builder = new StringBuilder("|");
		collect(view, builder);
		return builder.toString().toLowerCase(Locale.ROOT);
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
				if (group.getChildAt(i).getVisibility() == View.VISIBLE)
				{
					collect(group.getChildAt(i), builder);
				}
			}
		}
	}

	static TextView findText(View view, String start)
	{
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start))
		{
			return (TextView) view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				if (group.getChildAt(i).getVisibility() == View.VISIBLE)
				{
					TextView found = findText(group.getChildAt(i), start);
					if (found != null)
					{
						return found;
					}
				}
			}
		}
		return null;
	}

	/** A finger put down at (x, y) and lifted at (x + dx, y + dy). */
	static void touch(View view, float x, float y, float dx, float dy)
	{
		long time = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}
}
