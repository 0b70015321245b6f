/*
 * Builds a square skin with a large "Today" heading and, at the bottom, a large distance figure
 * followed by a separate km/mi label. displayText chooses the unit from the global metric setting.
 * It computes the distance between the current position and the destination stored in
 * LocalizationModel, or shows zero when no destination is set. The distance, unit and heading
 * labels each register their own touch action.
 */
package mobi.cylerix.instabike.skin.touristic;

import air.byss.mobi.instabike.R;

import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants.detectClickSkin;
import mobi.cylerix.instabike.settings.Constants.shareState;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;
import mobi.cylerix.instabike.utils.MathHelper;

public class Touristic_5 extends SkinsBase{

	/**
	 * Created once in addViews, which the constructor runs before displayText can be used.
	 */
	private AutoScaleTextView mUnitLabel, mTodayLabel, mDistanceLabel;
	
	public Touristic_5 (RelativeLayout view, LocalizationModel localizationModel, int width,
			int height, String skinName, shareState shareState, boolean isAvailableOffline) {
		super (view, localizationModel, width, height, skinName, shareState, isAvailableOffline);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addViews();
	}
	

	@Override
	public void displayText() {
		mTodayLabel.setText(R.string.today);
		// The unit is set on its own label. That is why the distance is formatted with false
		// below, while Touristic_1 passes true.
		if (Settings.isUnitsMetric()){
			mUnitLabel.setText("km");
		}else {
			mUnitLabel.setText("mi");
		}
		if (mLocalizationModel.hasGoogleLatitude() && mLocalizationModel.hasGoogleLongitude()){
			// Integer division by 1000 truncates the result, so 2500 becomes 2.
			int distance = MathHelper.calculateDistanceTo(mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(),
					mLocalizationModel.getGoogleLatitude(), mLocalizationModel.getGoogleLongitude()) / 1000;
			mDistanceLabel.setText(SkinsUtils.setDistanceUnit(distance, false));
		}else {
			// With a missing latitude or longitude the figure is formatted from 0 instead of being
			// left blank.
			mDistanceLabel.setText(SkinsUtils.setDistanceUnit(0, false));
		}
	}
	
	
	private void addViews(){
		RelativeLayout.LayoutParams layoutTodayLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With ALIGN_PARENT_LEFT set as well, the heading stays vertically centred and is pinned
		// to the left edge.
		layoutTodayLabel.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutTodayLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mTodayLabel = initSkinLabel(86, Gravity.NO_GRAVITY, SkinsUtils.LatoHairline, layoutTodayLabel, false, true, 0.0625f, 0, 0.0625f, 0);
		mSkinBackground.addView(mTodayLabel);
		
		
		RelativeLayout.LayoutParams layoutDistanceLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutDistanceLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mDistanceLabel = initSkinLabel(92, Gravity.NO_GRAVITY, SkinsUtils.LatoLight, layoutDistanceLabel, false, true, 0.0625f, 0, 0, 0);
		// Id 1 anchors the unit label to the right of this figure and to its bottom edge.
		mDistanceLabel.setId(1);
		mSkinBackground.addView(mDistanceLabel);
		
		
		RelativeLayout.LayoutParams layoutUnitLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutUnitLabel.addRule(RelativeLayout.RIGHT_OF, mDistanceLabel.getId());
		layoutUnitLabel.addRule(RelativeLayout.ALIGN_BOTTOM, mDistanceLabel.getId());
		// This label uses the same size as the distance figure but a lighter typeface, so the two
		// read as one line.
		mUnitLabel = initSkinLabel(92, Gravity.NO_GRAVITY, SkinsUtils.LatoHairline, layoutUnitLabel, false, true, 0, 0, 0.03125f, 0);
		mSkinBackground.addView(mUnitLabel);
	}


	@Override
	public void detectOnTouch() {
		// Each of the three labels opens a different action. A touch on the empty area of the
		// square is not registered.
		mDetectTouchSkin.onDetectTouchSkin(mDistanceLabel, detectClickSkin.SET_GOOGLE);
		mDetectTouchSkin.onDetectTouchSkin(mUnitLabel, detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mTodayLabel, detectClickSkin.SET_TEXT);
	}
}
