package mobi.cylerix.instabike.view;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import mobi.cylerix.instabike.managers.OfflineActionManager;

/**
 * The offline panel of the main screen. A tap on it asks the listener to run the queued offline
 * actions, which executeActions does; the refresh child asks for new data.
 */
public class OfflineWidget extends LinearLayout
{
	public interface ViewListener
	{
		void onShow(View v);

		void onHide(View v);

		void onClick(View v);

		void onRefresh();
	}

	public interface ActionCallback
	{
		void onMessage(String summary);

		void onProgress(int actionIndex, int percent);
	}

	private static OfflineWidget sInstance;

	private ViewListener mViewListener;

	public OfflineWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		sInstance = this;
	}

	public static OfflineWidget getInstance()
	{
		return sInstance;
	}

	public void setViewListener(ViewListener listener)
	{
		mViewListener = listener;

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mViewListener != null)
					mViewListener.onClick(v);
			}
		});

		findViewById(R.id.offlineWidgetRefresh).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mViewListener != null)
					mViewListener.onRefresh();
			}
		});
	}

	public void show()
	{
		if (mViewListener != null)
			mViewListener.onShow(this);
		else
			setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		if (mViewListener != null)
			mViewListener.onHide(this);
		else
			setVisibility(View.GONE);
	}

	/**
	 * The callback hears of each action and, once the queue is empty, gets the summary.
	 */
	public void executeActions(ActionCallback callback)
	{
		OfflineActionManager.execute(getContext(), callback);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		sInstance = this;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (sInstance == this)
			sInstance = null;
	}
}
