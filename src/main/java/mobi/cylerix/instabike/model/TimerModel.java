package mobi.cylerix.instabike.model;

import android.os.Handler;
import android.os.Looper;

import mobi.cylerix.instabike.events.TimerEvent;
import mobi.cylerix.instabike.managers.BroadcastManager;

/**
 * Sends a TimerEvent at the start of every minute, so the shown hours and minutes stay current.
 * Ticks run from start() on; pause() stops them and resume() picks them up again.
 */
public class TimerModel
{
	private static final long INTERVAL = 60 * 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mIsStarted = false;
	private boolean mIsRunning = false;

	private final Runnable mTick = new Runnable()
	{
		@Override
		public void run()
		{
			BroadcastManager.sendBroadcast(new TimerEvent());
			scheduleNextTick();
		}
	};

	private void scheduleNextTick()
	{
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, INTERVAL - System.currentTimeMillis() % INTERVAL);
	}

	public void start()
	{
		mIsStarted = true;
		mIsRunning = true;
		scheduleNextTick();
	}

	public void pause()
	{
		mIsRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	// Before start() this does nothing. The time may have changed while paused, so one tick is
	// sent at once.
	public void resume()
	{
		if (mIsStarted && !mIsRunning)
		{
			mIsRunning = true;
			mTick.run();
		}
	}
}
