/*
 * Sliding-menu activity that hosts one MainFragment in R.id.container and forwards shared streams,
 * pending skin actions and the Back key to it. The timer model is paused on onPause and resumed on
 * onResume. A static flag records whether the menu was showing when the activity stopped or was
 * destroyed. On recreation, onPostCreate rewrites the saved menu flags so the menu comes back
 * closed. If neither the menu nor the fragment handles Back, the process is killed.
 */
package mobi.cylerix.instabike.activity;

import air.byss.mobi.instabike.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import aurelienribon.tweenengine.Tween;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.intents.SetSkinIntent;
import mobi.cylerix.instabike.interfaces.IBackable;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.skin.SkinAccessor;
import mobi.cylerix.instabike.utils.CustomAction;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.ScreenUtils;

public class MainActivity extends SlidingFragmentActivity
{
	/**
	 * Static so it outlives the activity instance. onStop and onDestroy write it and the next
	 * instance's onPostCreate reads it; the latest write wins.
	 */
	private static boolean sWasMenuShowedInOnDestroy = false;

	/**
	 * Reset to true in onDestroy, so each new activity instance starts as a first use.
	 */
	public static boolean IS_FIRST_USE = true;

	private static final boolean USE_HIERARCHY_VIEWER = false;
	private MainFragment mMainFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ResourcesUtils.initializeWithResources(getApplication().getResources());

		ScreenUtils.initializeWithActivity(this);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.main_activity);
		getWindow().setBackgroundDrawable(null);

		// Lets Tween animate RelativeLayout instances through SkinAccessor.
		Tween.registerAccessor(RelativeLayout.class, new SkinAccessor());

		// The createOrRetainFragment() method uses the FragmentManager and retains the fragment.
		createOrRetainFragment();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (intent != null)
     {
     	String action = intent.getAction();
     
       if (Intent.ACTION_SEND.equals(action))
       {
       	// The shared stream Uri is forwarded only when both it and the fragment exist; otherwise
       	// the intent is ignored.
       	Uri data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
       
       	if (data != null && mMainFragment != null)
       	{
       		mMainFragment.onNewIntentActionSend(data);
       	}
       }
     }
	}

	@Override
	public void onPostCreate(final Bundle savedInstanceState)
	{
		if (sWasMenuShowedInOnDestroy && savedInstanceState != null)
		{
			savedInstanceState.putBoolean("SlidingActivityHelper.open", false);
			savedInstanceState.putBoolean("SlidingActivityHelper.secondary", false);
		}
		// The bundle is edited before super, so the sliding menu restores the forced-closed
		// values.
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * After recreation, the FragmentManager may already hold the fragment, so it is looked up
	 * before a new one is made. It is added only when not already added, which avoids a duplicate.
	 * The returned retain flag is ignored by onCreate.
	 */
	private boolean createOrRetainFragment()
	{
		mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		boolean isAdded = false;

		if (mMainFragment == null)
		{
			// If the fragment is null, create a new one and add it to the
			// fragment manager.
			mMainFragment = new MainFragment();
		}
		else
			isAdded = mMainFragment.isAdded();

		if (isAdded == false)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.container, mMainFragment).commit();
		}

		return mMainFragment.getRetainInstance();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ModelFacade.getTimerModel().pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// This is a one-shot action, for example the SetSkinIntent stored by SplashScreen. It is
		// disposed after any action type, so it is never applied on a later resume.
		Intent action = CustomAction.getCustomAction();
		if (action != null)
		{
			if (action instanceof SetSkinIntent)
			{
				SetSkinIntent skinIntent = (SetSkinIntent) action;
				if (mMainFragment != null)
				{
					mMainFragment.setSkin(skinIntent.getSkinSet(), skinIntent.getSkin(), skinIntent.getMessage());
				}
			}

			CustomAction.dispose();
		}

		ModelFacade.getTimerModel().resume();
	}

	@Override
	protected void onStop()
	{
		// Recorded here as well as in onDestroy, so the state is saved even when the activity only
		// stops.
		sWasMenuShowedInOnDestroy = this.getSlidingMenu().isMenuShowing();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		sWasMenuShowedInOnDestroy = this.getSlidingMenu().isMenuShowing();
		super.onDestroy();

		// When the activity is destroyed, remove the fragment from the
		// fragment manager and call its release() method.
		if (mMainFragment != null)
		{
			// Removed only if still added, but release runs in either case.
			if (mMainFragment.isAdded())
				getSupportFragmentManager().beginTransaction().remove(mMainFragment).commit();
			mMainFragment.release();
		}

		IS_FIRST_USE = true;
	}

	@Override
	public boolean onKeyUp(int keycode, KeyEvent e)
	{
		// Only BACK is handled. Other keys, and BACK with no fragment, return false for default
		// handling.
		switch (keycode)
		{
		case KeyEvent.KEYCODE_BACK:
		{
			if (mMainFragment != null)
			{
				if (this.getSlidingMenu().isMenuShowing() == true)
				{
					// The primary menu frame is checked first, then the second frame.
					Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.menu_frame);

					if (fragment == null)
					{
						fragment = getSupportFragmentManager().findFragmentById(R.id.menu_frame_two);
					}

					// A menu fragment implementing IBackable may consume Back. Otherwise the menu
					// is closed, and Back is still reported as handled.
					if (fragment != null && fragment instanceof IBackable && ((IBackable) fragment).onBackPressed() == true)
					{
						return true;
					}
					else
					{
						showContent();
						return true;
					}
				}
				else
				{
					boolean isBackHandled = false;
					try
					{
						// An exception from the fragment counts as unhandled, so it leads to
						// process exit.
						isBackHandled = mMainFragment.onBackPressed();
					}
					catch (Exception ex)
					{
						isBackHandled = false;
					}

					if (isBackHandled == false)
					{
						// Back was not handled by the fragment: terminate the app
						onPause();
						// onPause and onStop are called directly before the kill, so the timer is
						// paused and the menu flag is saved.
						onStop();
						android.os.Process.killProcess(android.os.Process.myPid());
						this.finish();
					}
					
					return true;
				}
			}
		}
		}
		return false;
	}
}
