// Stand-in for the SlidingMenu library's SlidingMenu (jfeinstein10): content with a left and a right menu beside it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the content and the two menus. An open menu covers its side of the screen, leaving the
 * behind offset of the content visible; the content is moved aside by the menu's width. A touch
 * on the visible content closes the open menu.
 */
public class SlidingMenu extends FrameLayout
{
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnClosedListener
	{
		void onClosed();
	}

	private final FrameLayout mContent;
	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;

	private int mBehindOffset = 0;
	/**
	 * This scale, the mode and both touch modes are stored but never read, so no swipe opens a
	 * menu and the menu never scrolls along with the content as in SlidingMenu.
	 */
	private float mBehindScrollScale = 0;
	private int mMode = LEFT_RIGHT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mTouchModeBehind = TOUCHMODE_MARGIN;
	private OnClosedListener mOnClosedListener;

	public SlidingMenu(Context context)
	{
		super(context);
		mContent = new FrameLayout(context);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(mSecondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		mMenu.setVisibility(View.GONE);
		mSecondaryMenu.setVisibility(View.GONE);
	}

	public void setContent(View view)
	{
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view)
	{
		mMenu.removeAllViews();
		mMenu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res)
	{
		setMenu(LayoutInflater.from(getContext()).inflate(res, mMenu, false));
	}

	public void setSecondaryMenu(int res)
	{
		View view = LayoutInflater.from(getContext()).inflate(res, mSecondaryMenu, false);
		mSecondaryMenu.removeAllViews();
		mSecondaryMenu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffsetRes(int res)
	{
		mBehindOffset = getResources().getDimensionPixelSize(res);
		requestLayout();
	}

	public void setBehindScrollScale(float scale)
	{
		mBehindScrollScale = scale;
	}

	public void setMode(int mode)
	{
		mMode = mode;
	}

	public void setTouchModeAbove(int mode)
	{
		mTouchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode)
	{
		mTouchModeBehind = mode;
	}

	public void setOnClosedListener(OnClosedListener listener)
	{
		mOnClosedListener = listener;
	}

	public boolean isMenuShowing()
	{
		return mMenu.getVisibility() == View.VISIBLE || mSecondaryMenu.getVisibility() == View.VISIBLE;
	}

	public boolean isSecondaryMenuShowing()
	{
		return mSecondaryMenu.getVisibility() == View.VISIBLE;
	}

	/**
	 * Opens at once with no animation, unlike SlidingMenu; the menu is drawn over the content
	 * rather than behind it.
	 */
	public void showMenu()
	{
		mSecondaryMenu.setVisibility(View.GONE);
		mMenu.setVisibility(View.VISIBLE);
		mMenu.bringToFront();
		moveContent();
	}

	public void showSecondaryMenu()
	{
		mMenu.setVisibility(View.GONE);
		mSecondaryMenu.setVisibility(View.VISIBLE);
		mSecondaryMenu.bringToFront();
		moveContent();
	}

	public void showContent()
	{
		boolean wasShowing = isMenuShowing();
		mMenu.setVisibility(View.GONE);
		mSecondaryMenu.setVisibility(View.GONE);
		moveContent();
		// The listener runs at once here, not after a closing animation as in SlidingMenu.
		if (wasShowing && mOnClosedListener != null)
			mOnClosedListener.onClosed();
	}

	public void toggle()
	{
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	private int menuWidth()
	{
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void moveContent()
	{
		int width = menuWidth();
		if (mMenu.getVisibility() == View.VISIBLE)
			mContent.setTranslationX(width);
		else if (mSecondaryMenu.getVisibility() == View.VISIBLE)
			mContent.setTranslationX(-width);
		else
			mContent.setTranslationX(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
		mMenu.getLayoutParams().width = width;
		mSecondaryMenu.getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		moveContent();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isMenuShowing())
		{
			View menu = isSecondaryMenuShowing() ? mSecondaryMenu : mMenu;
			float x = ev.getX();
			if (x < menu.getLeft() || x >= menu.getRight())
			{
				showContent();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
