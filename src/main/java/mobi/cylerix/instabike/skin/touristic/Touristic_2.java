/*
 * Builds a square skin showing a bike-computer graphic with the current city, a distance value and
 * a km/mi unit drawn onto its screen area. addViews positions each label with pixel margins
 * derived from mWidthScreen, and displayText fills them. The distance is always written as "0" and
 * no position data is read. The city label and the distance label are registered as separate touch
 * targets.
 */
package mobi.cylerix.instabike.skin.touristic;

import air.byss.mobi.instabike.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants.detectClickSkin;
import mobi.cylerix.instabike.settings.Constants.shareState;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class Touristic_2 extends SkinsBase{
	
	/**
	 * Each label is created once in addViews, which the constructor calls before any displayText
	 * call.
	 */
	private AutoScaleTextView mDistanceLabel, mUnitLabel, mCityLabel;
	
	public Touristic_2 (RelativeLayout view, LocalizationModel localizationModel, int width, int height, String skinName,
			shareState shareState, boolean isAvailableOffline) {
		super (view, localizationModel, width, height, skinName, shareState, isAvailableOffline);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addViews();
	}
	

	@Override
	public void displayText() {
		// toUpperCase with no argument uses the device's default locale.
		mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
		mDistanceLabel.setText("0");
		
		// The unit text follows the global metric setting only. The distance value stays "0"
		// either way.
		if (Settings.isUnitsMetric()){
			mUnitLabel.setText("km");
		}else {
			mUnitLabel.setText("mi");
		}
	}
	
	
	private void addViews(){
		// The icon size is fixed as a fraction of the screen width. At 640 px that gives 207 × 310
		// px after the int casts truncate.
		RelativeLayout.LayoutParams layoutBikeIcon = new RelativeLayout.LayoutParams((int)(mWidthScreen * 0.32425f),
				(int)(mWidthScreen * 0.484375f));
		// The placement arguments are overridden just below, where setLayoutParams replaces them
		// with layoutBikeIcon.
		ImageView imageBikeIcon = initSkinImage(-1.0f, -1.0f, R.drawable.skin_bikecomputer, 0, 0, 0, 0);
		layoutBikeIcon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutBikeIcon.leftMargin = (int)(mWidthScreen * 0.0625f);
		layoutBikeIcon.bottomMargin = (int)(mWidthScreen * 0.0125f);
		imageBikeIcon.setLayoutParams(layoutBikeIcon);
		imageBikeIcon.setId(1);
		mSkinBackground.addView(imageBikeIcon);
		
		
		RelativeLayout.LayoutParams layoutParamsCity = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsCity.addRule(RelativeLayout.ALIGN_TOP, imageBikeIcon.getId());
		// The chained assignment gives the top margin and the left margin the same value, 0.13 of
		// the width (83 px at 640).
		layoutParamsCity.topMargin = layoutParamsCity.leftMargin = (int)(mWidthScreen * 0.13f);
		mCityLabel = initSkinLabel(11, Gravity.NO_GRAVITY, SkinsUtils.ExoBold, layoutParamsCity, false, true, 0.009375f, 0, 0, 0);
		mCityLabel.setTextColor(Color.BLACK);
		// The width cap keeps a long city name inside the graphic's screen area. At 640 px the cap
		// is 97 px.
		mCityLabel.setMaxWidth((int)(mWidthScreen * 0.1525f));
		mSkinBackground.addView(mCityLabel);
		
		
		RelativeLayout.LayoutParams layoutUnitLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutUnitLabel.addRule(RelativeLayout.ALIGN_TOP, imageBikeIcon.getId());
		layoutUnitLabel.topMargin = (int)(mWidthScreen * 0.25625f);
		layoutUnitLabel.leftMargin = (int)(mWidthScreen * 0.2471875f);
		mUnitLabel = initSkinLabel(11, Gravity.NO_GRAVITY, SkinsUtils.ExoBold, layoutUnitLabel, false, true, 0.009375f, 0, 0, 0);
		mUnitLabel.setTextColor(Color.parseColor("#8c8b90"));
		// Id 2 lets the distance label align its bottom edge to this unit label.
		mUnitLabel.setId(2);
		mSkinBackground.addView(mUnitLabel);
		
		
		RelativeLayout.LayoutParams layoutDistanceLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutDistanceLabel.addRule(RelativeLayout.ALIGN_BOTTOM, mUnitLabel.getId());
		// A negative bottom margin under ALIGN_BOTTOM lets the distance label extend past the unit
		// label's bottom by 0.009375 of the width, which is 6 px at 640.
		layoutDistanceLabel.bottomMargin = -(int)(mWidthScreen * 0.009375f);
		layoutDistanceLabel.leftMargin = (int)(mWidthScreen * 0.13f);
		mDistanceLabel = initSkinLabel(28, Gravity.NO_GRAVITY, SkinsUtils.ExoBold, layoutDistanceLabel, false, true, 0.009375f, 0, 0, 0);
		mDistanceLabel.setTextColor(Color.BLACK);
		mDistanceLabel.setMaxWidth((int)(mWidthScreen * 0.12f));
		mSkinBackground.addView(mDistanceLabel);
	}
	

	@Override
	public void detectOnTouch() {
		// The two labels are separate targets with different actions. A touch elsewhere on the
		// skin is not registered here.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mDistanceLabel, detectClickSkin.SET_TEXT);
	}
}
