/*
 * TimerModel ticks are heard as EVENT_TICK broadcasts. Time is moved by idling the main looper for
 * a set duration, so no real waiting happens. The tests check ticking after start, silence while
 * paused, one immediate tick on resume, and no ticks on a resume before start.
 */
package mobi.cylerix.instabike.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.events.TimerEvent;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.model.TimerModel;

@RunWith(RobolectricTestRunner.class)
public class TimerModelTest
{
	/**
	 * Grows as ticks arrive. It is registered again before each test.
	 */
	private List<Intent> mTicks;

	@Before
	public void listen()
	{
		mTicks = AppFixture.heard(TimerEvent.EVENT_TICK);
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
		// Just over a minute. Only at least one tick is asserted, so the tick period is not fixed
		// here.
		wait(Duration.ofSeconds(61));
		assertTrue(mTicks.size() >= 1);

		timer.pause();
		int ticks = mTicks.size();
		wait(Duration.ofMinutes(5));
		// Five minutes of looper time pass while paused with no new tick.
		assertEquals(ticks, mTicks.size());

		// Back from the background the shown time is brought up to date at once.
		timer.resume();
		// A zero duration runs only tasks due now, so the tick counted here comes at once on
		// resume.
		wait(Duration.ZERO);
		assertEquals(ticks + 1, mTicks.size());
	}

	@Test
	public void resumeBeforeStartDoesNotTick()
	{
		// MainActivity.onResume runs before the first geocode starts the timer.
		ModelFacade.getTimerModel().resume();
		wait(Duration.ofMinutes(2));
		// Two minutes pass with no tick, since the timer was never started.
		assertEquals(0, mTicks.size());
	}
}
