// Stand-in for ShowcaseView (amlcurran): a translucent view with a title and a text that hide() takes off the screen.
package com.github.amlcurran.showcaseview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowcaseView extends LinearLayout
{
	private final TextView mTitle;
	private final TextView mText;

	public ShowcaseView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xB0000000);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(22);
		mTitle.setGravity(Gravity.CENTER);
		mText = new TextView(context);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(16);
		mText.setGravity(Gravity.CENTER);
		addView(mTitle);
		addView(mText);
	}

	public void setContentTitle(CharSequence title)
	{
		mTitle.setText(title);
	}

	public void setContentText(CharSequence text)
	{
		mText.setText(text);
	}

	/**
	 * Goes at once, without ShowcaseView's fade-out or its calls to hide listeners.
	 */
	public void hide()
	{
		setVisibility(GONE);
	}
}
