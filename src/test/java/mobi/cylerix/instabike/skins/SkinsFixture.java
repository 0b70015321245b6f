package mobi.cylerix.instabike.skins;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.utils.MathHelper;

/**
 * A place with a destination for the skins to show, and a touch on the foreground.
 */
final class SkinsFixture
{
	static final String DESTINATION = "Wieliczka";

	static LocalizationModel fill(LocalizationModel model)
	{
		AppFixture.place(model);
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
