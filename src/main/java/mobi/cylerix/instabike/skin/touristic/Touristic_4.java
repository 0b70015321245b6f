/*
 * Builds a short, full-width banner with two columns: "START" over the home city on the left and
 * "FINISH" over the destination on the right. The strip takes a drawable background, and each city
 * label hangs below its heading by id. displayText uppercases both cities and falls back to a
 * "going to" prompt when no destination coordinates are set. The whole banner reports SET_GOOGLE
 * when touched.
 */
package mobi.cylerix.instabike.skin.touristic;

import air.byss.mobi.instabike.R;

import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants.detectClickSkin;
import mobi.cylerix.instabike.settings.Constants.shareState;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class Touristic_4 extends SkinsBase{

	private AutoScaleTextView mStartLabel, mHomeLabel, mFinishLabel, mDestinationLabel;
	
	public Touristic_4 (RelativeLayout view, LocalizationModel localizationModel, int width, int height, String skinName,
			shareState shareState, boolean isAvailableOffline) {
		super (view, localizationModel, width, height, skinName, shareState, isAvailableOffline);
		// The height is 0.165 of the width, so at 640 px the banner is 640 × 105. This is the only
		// skin here that passes a drawable resource.
		setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.165f), R.drawable.skin_red_from_to);
		addViews();
	}
	

	@Override
	public void displayText() {
		mStartLabel.setText("START");
		mFinishLabel.setText("FINISH");
		// Both city names are uppercased with the default locale. The "going to" fallback comes
		// from a string resource and is not uppercased.
		mHomeLabel.setText(mLocalizationModel.getCity().toUpperCase());
		if (mLocalizationModel.hasGoogleLatitude() && mLocalizationModel.hasGoogleLongitude()){
			mDestinationLabel.setText(mLocalizationModel.getGoogleCity().toUpperCase());
		}else {
			mDestinationLabel.setText(R.string.going_to);
		}
	}

	
	private void addViews(){
		RelativeLayout.LayoutParams layoutStartLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each column is pinned to its parent edge, left here and right for FINISH. The columns do
		// not reference each other.
		layoutStartLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mStartLabel = initSkinLabel(16, Gravity.NO_GRAVITY, SkinsUtils.LatoBoldItalic, layoutStartLabel, false, true, 0.055f, 0.0225f, 0, 0);
		// Id 1 lets the home label sit directly below START.
		mStartLabel.setId(1);
		mSkinBackground.addView(mStartLabel);
		
		
		RelativeLayout.LayoutParams layoutHomeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutHomeLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutHomeLabel.addRule(RelativeLayout.BELOW, mStartLabel.getId());
		mHomeLabel = initSkinLabel(18, Gravity.NO_GRAVITY, SkinsUtils.LatoLight, layoutHomeLabel, false, true, 0.055f, 0, 0, 0);
		// Each city is capped at 0.3825 of the width (244 px at 640). The two caps together use
		// 0.765 of the width, which leaves a gap between the columns.
		mHomeLabel.setMaxWidth((int)(mWidthScreen * 0.3825f));
		mSkinBackground.addView(mHomeLabel);
		
		
		RelativeLayout.LayoutParams layoutFinishLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutFinishLabel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mFinishLabel = initSkinLabel(16, Gravity.NO_GRAVITY, SkinsUtils.LatoBoldItalic, layoutFinishLabel, false, true, 0, 0.0225f, 0.055f, 0);
		// Id 2 is the anchor for the destination label below FINISH.
		mFinishLabel.setId(2);
		mSkinBackground.addView(mFinishLabel);
		
		
		RelativeLayout.LayoutParams layoutDestinationLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutDestinationLabel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutDestinationLabel.addRule(RelativeLayout.BELOW, mFinishLabel.getId());
		mDestinationLabel = initSkinLabel(18, Gravity.NO_GRAVITY, SkinsUtils.LatoLight, layoutDestinationLabel, false, true, 0, 0, 0.055f, 0);
		mDestinationLabel.setMaxWidth((int)(mWidthScreen * 0.3825f));
		mSkinBackground.addView(mDestinationLabel);
	}
	

	@Override
	public void detectOnTouch() {
		// A single target covers the banner, so both columns trigger the same destination action.
		mDetectTouchSkin.onDetectTouchSkin(mSkinBackground, detectClickSkin.SET_GOOGLE);
	}
}
