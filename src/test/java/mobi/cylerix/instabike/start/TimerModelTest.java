package mobi.cylerix.instabike.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.cylerix.instabike.events.TimerEvent;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.model.TimerModel;

@RunWith(RobolectricTestRunner.class)
public class TimerModelTest
{
	private int mTicks;

	@Before
	public void listen()
	{
		BroadcastManager.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				mTicks++;
			}
		}, new IntentFilter(TimerEvent.EVENT_TICK));
	}

	private void wait(Duration duration)
	{
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	@Test
	public void runningTimerTicksAndStopsOnPause()
	{
		TimerModel timer = ModelFacade.getTimerModel();
		timer.start();
		wait(Duration.ofSeconds(61));
		assertTrue(mTicks >= 1);

		timer.pause();
		int ticks = mTicks;
		wait(Duration.ofMinutes(5));
		assertEquals(ticks, mTicks);

		// Back from the background the shown time is brought up to date at once.
		timer.resume();
		wait(Duration.ZERO);
		assertEquals(ticks + 1, mTicks);
	}

	@Test
	public void resumeBeforeStartDoesNotTick()
	{
		// MainActivity.onResume runs before the first geocode starts the timer.
		ModelFacade.getTimerModel().resume();
		wait(Duration.ofMinutes(2));
		assertEquals(0, mTicks);
	}
}
