/*
 * Shows the distance from the current position to a goal location as a large number over a
 * bottom-aligned background picture. The constructor sizes the skin and calls addViews, so every
 * label field is assigned before displayText or detectOnTouch can run. displayText fills the
 * labels from the localization model and the unit setting. detectOnTouch sends taps on the hint
 * and the distance to the goal-setting action, and taps on the unit label to the unit-setting
 * action.
 */
package mobi.cylerix.instabike.skin.touristic;

import air.byss.mobi.instabike.R;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinTapHint;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;
import mobi.cylerix.instabike.utils.MathHelper;

/**
 * @class: Touristic_6
 * @description: big background picture for the distance to goal.
 * 
 */
public class Touristic_6 extends SkinsBase {

	private AutoScaleTextView mDistanceLabel;
	private AutoScaleTextView mHintText;
	private AutoScaleTextView mTripDistanceLabel;
	private AutoScaleTextView mUnitLabel;

	public Touristic_6(RelativeLayout foreground, LocalizationModel localizationModel, int width, int height,
			String skinName, Constants.shareState shareState, boolean isAvailableOffline) {
		super(foreground, localizationModel, width, height, skinName, shareState, isAvailableOffline);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

		addViews();
	}

	@Override
	public void displayText() {
		mTripDistanceLabel.setText("TRIP\nDISTANCE");

		if (Settings.isUnitsMetric())
			mUnitLabel.setText("km");
		else
			mUnitLabel.setText("mi");

		if (mLocalizationModel.hasGoogleLatitude() && mLocalizationModel.hasGoogleLongitude()) {
			// The result is integer-divided by 1000, which truncates: 2499 becomes 2 and 999
			// becomes 0.
			int distance = MathHelper.calculateDistanceTo(mLocalizationModel.getLatitude(),
					mLocalizationModel.getLongitude(), mLocalizationModel.getGoogleLatitude(),
					mLocalizationModel.getGoogleLongitude()) / 1000;

			mDistanceLabel.setText(SkinsUtils.setDistanceUnit(distance, false));
			mHintText.setVisibility(View.GONE);
		} else {
			// Without both goal coordinates the label shows the formatted value of 0, and the
			// hint's visibility is left unchanged.
			mDistanceLabel.setText(SkinsUtils.setDistanceUnit(0, false));
		}
	}

	private void addViews() {
		float margin = 0;
		LayoutParams param;

		// The image is as wide as the screen and 0.903125 of that width tall, so a 640 px wide
		// screen gives 578 px.
		param = new LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.903125f));
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		ImageView bgImg = new ImageView(mContext);
		bgImg.setBackgroundResource(R.drawable.skin_trip_background);
		bgImg.setLayoutParams(param);
		mSkinBackground.addView(bgImg);

		param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// All margins scale with the screen width; here 0.0225 × 640 = 14.4, which truncates to 14
		// px.
		margin = 0.0225f * mWidthScreen;
		param.bottomMargin = (int) margin;
		mUnitLabel = initSkinLabel(20.0f, Gravity.NO_GRAVITY,
				SkinsUtils.ExoItalic,
				param, false, true, 0.0f, 0.0f, 0.0625f, 0.0f);
		// The id must be set before the next label's rules read it, because LEFT_OF and
		// ALIGN_BOTTOM point at a sibling by id.
		mUnitLabel.setId(1);
		mSkinBackground.addView(mUnitLabel);

		param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.LEFT_OF, mUnitLabel.getId());
		param.addRule(RelativeLayout.ALIGN_BOTTOM, mUnitLabel.getId());
		mDistanceLabel = initSkinLabel(40.0f, Gravity.NO_GRAVITY,
				SkinsUtils.ExoItalic,
				param, false, true, 0.0f, 0.0f, 0.03125f, 0.0f);
		// The width cap keeps a long number from overlapping the left-hand caption; at 640 px it
		// is 240 px.
		mDistanceLabel.setMaxWidth((int) (0.375f * mWidthScreen));
		mSkinBackground.addView(mDistanceLabel);

		param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// At 640 px the left margin is 128 px and the bottom margin is 27 px (27.2 truncated).
		margin = 0.2f * mWidthScreen;
		param.leftMargin = (int) margin;
		margin = 0.0425f * mWidthScreen;
		param.bottomMargin = (int) margin;
		mTripDistanceLabel = initSkinLabel(20, Gravity.NO_GRAVITY,
				SkinsUtils.ExoItalic,
				param, false, false, 0.0f, 0.0f, 0.0f, 0.0f);
		// Adds 0.4 px and scales spacing by 0.85, drawing the two caption lines closer together.
		mTripDistanceLabel.setLineSpacing(0.4f, 0.85f);
		mSkinBackground.addView(mTripDistanceLabel);

		// It is added last, so RelativeLayout draws it above the other children.
		mHintText = new SkinTapHint(mContext);

		mSkinBackground.addView(mHintText);
	}

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mHintText, Constants.detectClickSkin.SET_GOOGLE);
		mDetectTouchSkin.onDetectTouchSkin(mDistanceLabel, Constants.detectClickSkin.SET_GOOGLE);
		mDetectTouchSkin.onDetectTouchSkin(mUnitLabel, Constants.detectClickSkin.SET_UNITS);
	}

}
