/*
 * Shows one of two half-transparent square overlays on the fragment's foreground layout while the
 * app waits: one with an image and the GPS text, the other with only an image. Each show method
 * hides the other first, so at most one is visible. Views are made lazily by show and kept in
 * fields for reuse, and end fades out whichever one is still visible.
 */
package mobi.cylerix.instabike.other;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.settings.Constants;

/**
 * The views over the skin square while the first place is found: "looking for GPS signal" until a
 * fix, then "loading data" until the first geocode ends.
 */
public class LoadingStartScreen {

	/**
	 * mLayoutForeground is read from the fragment on every show rather than kept here, so the
	 * current layout is always used.
	 */
	private MainFragment mFragment;
	private Resources mResources;
	private int mWidthScreen;

	private View mLookingForGPSView;
	private View mLoadingDataView;

	public LoadingStartScreen(MainFragment fragment, Resources resources, int widthScreen) {
		mFragment = fragment;
		mResources = resources;
		mWidthScreen = widthScreen;
	}

	public void showLookingForGPSView() {
		hideLoadingDataView();
		mLookingForGPSView = show(mLookingForGPSView, R.drawable.loading_locating, mResources.getString(R.string.looking_for_gps_signal));
	}

	public void showLoadingDataView() {
		hideLookingForGPSView();
		mLoadingDataView = show(mLoadingDataView, R.drawable.loading_finishing, null);
	}

	public void hideLookingForGPSView() {
		if (mLookingForGPSView != null) {
			mLookingForGPSView.setVisibility(View.GONE);
		}
	}

	public void hideLoadingDataView() {
		if (mLoadingDataView != null) {
			mLoadingDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades out whichever view is shown.
	 */
	public void end(Context context) {
		// Both views are checked and only visible ones are faded, so calling end twice or before
		// any show does nothing.
		for (View view : new View[] { mLookingForGPSView, mLoadingDataView }) {
			if (view != null && view.getVisibility() == View.VISIBLE) {
				view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fadeout));
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The view is made again when the fragment's views were made again.
	 */
	private View show(View view, int imageRes, String text) {
		ViewGroup foreground = mFragment.mLayoutForeground;
		if (foreground == null) {
			// With no layout yet, nothing is added and the old reference, possibly null, is
			// returned unchanged.
			return view;
		}
		// A view whose parent is not the current foreground is left behind, and a new one is built
		// and added.
		if (view == null || view.getParent() != foreground) {
			LinearLayout layout = new LinearLayout(foreground.getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundColor(0x80000000);

			ImageView image = new ImageView(foreground.getContext());
			image.setImageResource(imageRes);
			// The icon is a square a quarter of the screen width, e.g. 270 by 270 px on a 1080 px
			// screen.
			layout.addView(image, new LinearLayout.LayoutParams(mWidthScreen / 4, mWidthScreen / 4));

			if (text != null) {
				TextView label = new TextView(foreground.getContext());
				label.setText(text);
				label.setTextColor(Color.WHITE);
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.0f * Constants.SCREEN_SCALE * mWidthScreen);
				layout.addView(label);
			}
			// The overlay is mWidthScreen by mWidthScreen, a square as wide as the screen.
			foreground.addView(layout, new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen));
			view = layout;
		}
		view.setVisibility(View.VISIBLE);
		// The overlay is raised above the foreground's other children so it covers them.
		view.bringToFront();
		return view;
	}
}
