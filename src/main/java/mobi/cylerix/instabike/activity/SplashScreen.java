/*
 * Splash activity that starts MainActivity 400 ms after creation by posting a Runnable to a
 * main-thread Handler. Launched with the extra "method" equal to "skinSet", it first stores a
 * SetSkinIntent as the pending custom action, which MainActivity applies on resume. Creation also
 * sends one analytics event, and start and stop report to EasyTracker. Pausing or pressing Back
 * cancels the pending start and finishes the splash.
 */
package mobi.cylerix.instabike.activity;

import air.byss.mobi.instabike.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import mobi.cylerix.instabike.intents.SetSkinIntent;
import mobi.cylerix.instabike.interfaces.IReleaseable;
import mobi.cylerix.instabike.utils.CustomAction;

public class SplashScreen extends Activity implements IReleaseable
{
	private Handler mHandler;
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null)
		{
			String method = intent.getStringExtra("method");

			if (method != null)
			{
				if (method.equals("skinSet"))
				{
					CustomAction.setCustomAction(new SetSkinIntent(intent));
				}
			}
		}

		setContentView(R.layout.splash_screen);

		mHandler = new Handler();

		// The Thread is never started; it is only posted as a Runnable, so runApplication runs on
		// the main thread.
		mThread = new Thread()
		{
			@Override
			public void run()
			{
				runApplication();
			}
		};

		licenseAllowed(400L);

		EasyTracker easyTracker = EasyTracker.getInstance(this);

		easyTracker.send(MapBuilder.createEvent("User Tap", "Normal", null, null).build());

	}

	private void licenseAllowed(long delay)
	{
		// If either is null, MainActivity starts at once with no delay.
		if (mHandler != null && mThread != null)
			mHandler.postDelayed(mThread, delay);
		else
			runApplication();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Any pause, including leaving the app during the delay, cancels the pending start, so
		// MainActivity is not opened later.
		release();
		finish();
	}

	// Cancels the pending start of the main activity and closes the splash screen.
	@Override
	public void onBackPressed()
	{
		release();
		finish();
	}

	final void runApplication()
	{
		try
		{
			Intent intent = new Intent();
			// Started by class name, so a missing class gives ActivityNotFoundException, which
			// shows a toast instead.
			intent.setClassName(getPackageName(), "mobi.cylerix.instabike.activity.MainActivity");
			startActivity(intent);
			finish();

			// Called right after startActivity and finish to apply the fade-in and fade-out.
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this.getApplicationContext(), R.string.main_activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void release()
	{
		if (mThread != null && mHandler != null)
		{
			// Removing the callback is what cancels the delayed start. Setting mHandler to null
			// makes later release calls do nothing.
			mHandler.removeCallbacks(mThread);
			mThread.interrupt();
			mHandler = null;
		}
	}
}
