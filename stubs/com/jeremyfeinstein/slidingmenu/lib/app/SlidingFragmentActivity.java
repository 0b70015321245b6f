// Stand-in for the SlidingMenu library's SlidingFragmentActivity (jfeinstein10): a FragmentActivity whose content sits in a SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity
{
	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	/**
	 * Unlike the library, which throws IllegalStateException here when setBehindContentView was
	 * not called in onCreate, this stub runs without any menu set.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			if (savedInstanceState.getBoolean("SlidingActivityHelper.secondary", false))
				mSlidingMenu.showSecondaryMenu();
			else if (savedInstanceState.getBoolean("SlidingActivityHelper.open", false))
				mSlidingMenu.showMenu();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("SlidingActivityHelper.open", mSlidingMenu.isMenuShowing());
		outState.putBoolean("SlidingActivityHelper.secondary", mSlidingMenu.isSecondaryMenuShowing());
	}

	@Override
	public void setContentView(int layoutResID)
	{
		setContentView(LayoutInflater.from(this).inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view)
	{
		mSlidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		mSlidingMenu.setContent(view);
	}

	public void setBehindContentView(int layoutResID)
	{
		mSlidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu()
	{
		return mSlidingMenu;
	}

	public void toggle()
	{
		mSlidingMenu.toggle();
	}

	public void showContent()
	{
		mSlidingMenu.showContent();
	}

	public void showMenu()
	{
		mSlidingMenu.showMenu();
	}

	public void showSecondaryMenu()
	{
		mSlidingMenu.showSecondaryMenu();
	}
}
