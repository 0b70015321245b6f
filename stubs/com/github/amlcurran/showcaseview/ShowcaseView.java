// Stand-in for ShowcaseView (amlcurran): a plain view that hide() takes off the screen.
package com.github.amlcurran.showcaseview;

import android.content.Context;
import android.view.View;

public class ShowcaseView extends View
{
	public ShowcaseView(Context context)
	{
		super(context);
	}

	public void hide()
	{
		setVisibility(View.GONE);
	}
}
