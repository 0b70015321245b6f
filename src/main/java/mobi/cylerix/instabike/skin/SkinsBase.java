/*
 * Base for overlay skins built in code. setSkinBackgroundParams makes mSkinBackground,
 * initSkinLabel and initSkinImage make views sized from the screen width, and initSkin places the
 * background hidden on the foreground. displayText and detectOnTouch are empty hooks here.
 * displayCustomText reuses detectOnTouch to reach labels reported with SET_TEXT. Every size is a
 * fraction of mWidthScreen, so one layout scales with the screen.
 */
package mobi.cylerix.instabike.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

/**
 * One overlay skin: its views live in mSkinBackground, which initSkin puts on the square
 * foreground. Sizes, margins and paddings are fractions of the screen width.
 */
public abstract class SkinsBase
{
	/**
	 * Receives a view of the skin together with a detectClickSkin choice; displayCustomText
	 * temporarily replaces the held listener with its own.
	 */
	public interface OnDetectTouchSkin
	{
		void onDetectTouchSkin(View view, Constants.detectClickSkin choice);
	}

	protected Context mContext;
	protected RelativeLayout mLayoutForeground;
	protected LocalizationModel mLocalizationModel;
	protected int mWidthScreen;
	protected int mHeightScreen;
	protected RelativeLayout mSkinBackground;
	protected OnDetectTouchSkin mDetectTouchSkin;
	protected Date mTodayDate;
	/**
	 * A public share state given at construction, which this class only stores.
	 */
	public Constants.shareState mBlockSkin;

	private String mSkinName;
	private boolean mIsAvailableOffline;
	private String mCustomText;

	public SkinsBase(RelativeLayout foreground, LocalizationModel localizationModel, int widthScreen, int heightScreen,
			String skinName, Constants.shareState shareState, boolean isAvailableOffline)
	{
		mLayoutForeground = foreground;
		mContext = foreground.getContext();
		mLocalizationModel = localizationModel;
		mWidthScreen = widthScreen;
		mHeightScreen = heightScreen;
		mSkinName = skinName;
		mBlockSkin = shareState;
		mIsAvailableOffline = isAvailableOffline;
	}

	protected void setSkinBackgroundParams(int width, int height, int drawableRes)
	{
		// A new layout is made on each call, so views added to an earlier mSkinBackground are not
		// carried over.
		mSkinBackground = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		// Anchored to the bottom of its parent RelativeLayout.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mSkinBackground.setLayoutParams(params);
		// A drawableRes of 0 means no background drawable is set.
		if (drawableRes != 0)
		{
			mSkinBackground.setBackgroundResource(drawableRes);
		}
	}

	protected AutoScaleTextView initSkinLabel(float textSize, int gravity, Typeface typeface,
			RelativeLayout.LayoutParams layoutParams, boolean isShadow, boolean isSingleLine,
			float paddingLeft, float paddingTop, float paddingRight, float paddingBottom)
	{
		AutoScaleTextView label = new AutoScaleTextView(mContext);
		// The pixel text size grows with the screen width, scaled by textSize and
		// Constants.SCREEN_SCALE.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * Constants.SCREEN_SCALE * mWidthScreen);
		label.setGravity(gravity);
		label.setTypeface(typeface);
		label.setLayoutParams(layoutParams);
		label.setSingleLine(isSingleLine);
		label.setTextColor(Color.WHITE);
		label.setIncludeFontPadding(false);
		if (isShadow)
		{
			label.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		}
		// Paddings are fractions of the width, truncated to whole pixels: 0.05 on a 1080 px screen
		// gives 54 px.
		label.setPadding((int) (paddingLeft * mWidthScreen), (int) (paddingTop * mWidthScreen),
				(int) (paddingRight * mWidthScreen), (int) (paddingBottom * mWidthScreen));
		return label;
	}

	/**
	 * A negative size leaves the layout params to the caller.
	 */
	protected ImageView initSkinImage(float width, float height, int drawableRes,
			float marginLeft, float marginTop, float marginRight, float marginBottom)
	{
		ImageView image = new ImageView(mContext);
		image.setImageResource(drawableRes);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Example: width 0.25 and height 0.1 on a 1080 px screen give 270 by 108 px, and margins
		// are scaled the same way.
		if (width >= 0 && height >= 0)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * mWidthScreen),
					(int) (height * mWidthScreen));
			params.setMargins((int) (marginLeft * mWidthScreen), (int) (marginTop * mWidthScreen),
					(int) (marginRight * mWidthScreen), (int) (marginBottom * mWidthScreen));
			image.setLayoutParams(params);
		}
		return image;
	}

	/**
	 * Puts the skin, hidden, under everything else on the foreground.
	 */
	public void initSkin()
	{
		// The view is taken off any old parent first, because addView throws IllegalStateException
		// for a view that already has one. This lets initSkin be called again.
		ViewGroup parent = (ViewGroup) mSkinBackground.getParent();
		if (parent != null)
		{
			parent.removeView(mSkinBackground);
		}
		mSkinBackground.setVisibility(View.GONE);
		mLayoutForeground.addView(mSkinBackground, 0);
	}

	public void displayText()
	{
	}

	public void detectOnTouch()
	{
	}

	public void setTodayDate(Date date)
	{
		mTodayDate = date;
	}

	public String getSkinName()
	{
		return mSkinName;
	}

	public boolean isAvailableInOfflineMode()
	{
		return mIsAvailableOffline;
	}

	public void setCustomText(String text)
	{
		mCustomText = text;
	}

	/**
	 * Writes the custom text over what displayText put in the skin's SET_TEXT labels.
	 */
	void displayCustomText()
	{
		// Without custom text, the labels keep what displayText wrote.
		if (mCustomText == null)
		{
			return;
		}
		// The current listener is saved and put back after detectOnTouch, so the swap lasts only
		// for this call.
		OnDetectTouchSkin detectTouchSkin = mDetectTouchSkin;
		mDetectTouchSkin = new OnDetectTouchSkin()
		{
			@Override
			public void onDetectTouchSkin(View view, Constants.detectClickSkin choice)
			{
				// Other choices, and views that are not TextViews, are ignored.
				if (choice == Constants.detectClickSkin.SET_TEXT && view instanceof TextView)
				{
					((TextView) view).setText(mCustomText);
				}
			}
		};
		detectOnTouch();
		mDetectTouchSkin = detectTouchSkin;
	}
}
