package mobi.cylerix.instabike.menu;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.cylerix.instabike.interfaces.IMainMenuListener;

/**
 * A main menu: its layout inflated into the container (downBar1) with its buttons wired to the
 * listener. The buttons several menus share are wired here; each subclass wires its own.
 */
public abstract class AbstractMainMenuController
{
	protected final ViewGroup mContainer;
	protected final View mView;
	protected final IMainMenuListener mListener;
	private final List<View> mButtons = new ArrayList<View>();

	public AbstractMainMenuController(Context context, ViewGroup container, int layoutRes, IMainMenuListener listener)
	{
		mContainer = container;
		mListener = listener;
		mView = LayoutInflater.from(context).inflate(layoutRes, container, false);
		container.addView(mView);

		setOnClick(R.id.btnSwitchCameraVideo, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuSwitchCameraVideo();
			}
		});
		setOnClick(R.id.btnLocate, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuLocate();
			}
		});
		setOnClick(R.id.btnMore, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuMore();
			}
		});
		setOnClick(R.id.btnShowShareBar, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuShowShareBar();
			}
		});
	}

	/**
	 * Wires one button of the layout; a layout without it is left as it is.
	 */
	protected final void setOnClick(int id, View.OnClickListener listener)
	{
		View button = mView.findViewById(id);
		if (button != null)
		{
			button.setOnClickListener(listener);
			mButtons.add(button);
		}
	}

	public void setClickable(boolean isClickable)
	{
		for (View button : mButtons)
		{
			button.setEnabled(isClickable);
		}
	}

	public void release()
	{
		mContainer.removeView(mView);
	}
}
