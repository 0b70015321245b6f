/*
 * Builds a square skin on mWidthScreen that shows a trip summary: a "Today" heading, a distance
 * figure, and a from/to graphic with the home city and the destination city beside it. The
 * constructor sizes the background and creates every child view, so displayText and detectOnTouch
 * rely on those fields being set first. displayText reads both positions from the shared
 * LocalizationModel. It fills the labels and hides the tap hint once a destination is known.
 * Touching anywhere on the background reports SET_GOOGLE.
 */
package mobi.cylerix.instabike.skin.touristic;

import air.byss.mobi.instabike.R;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants.detectClickSkin;
import mobi.cylerix.instabike.settings.Constants.shareState;
import mobi.cylerix.instabike.skin.SkinTapHint;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;
import mobi.cylerix.instabike.utils.MathHelper;

public class Touristic_1 extends SkinsBase{
	
	/**
	 * Created once in addViews and refilled by displayText each time it is called.
	 */
	private AutoScaleTextView mDistanceLabel, mTodayLabel,
								mHomeLabel, mDestinationLabel;
	/**
	 * Tap hint shown over the skin until a destination has been chosen; displayText hides it.
	 */
	private AutoScaleTextView mHintText;
	
	public Touristic_1 (RelativeLayout view, LocalizationModel localizationModel, int width,
			int height, String skinName, shareState shareState, boolean isAvailableOffline) {
		super (view, localizationModel, width, height, skinName, shareState, isAvailableOffline);
		// Width and height are both mWidthScreen, so the skin is a square as wide as the screen.
		// The labels' positions below are relative to this square.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		// Must run after setSkinBackgroundParams because every view is added to mSkinBackground.
		// Until it runs the label fields are null.
		addViews();
	}
	
	
	@Override
	public void displayText(){
		// The destination needs both the latitude and the longitude. If only one of them is set,
		// the skin falls back to zero distance and the "going to" prompt.
		mTodayLabel.setText("Today");
		mHomeLabel.setText(mLocalizationModel.getCity());
		if (mLocalizationModel.hasGoogleLatitude() && mLocalizationModel.hasGoogleLongitude()){
			// Integer division by 1000 truncates the result, so a returned 1999 gives 1 and
			// anything below 1000 gives 0.
			int distance = MathHelper.calculateDistanceTo(mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(),
					mLocalizationModel.getGoogleLatitude(), mLocalizationModel.getGoogleLongitude()) / 1000;
			mDistanceLabel.setText(SkinsUtils.setDistanceUnit(distance, true));
			mDestinationLabel.setText(mLocalizationModel.getGoogleCity());
			mHintText.setVisibility(View.GONE);
		}else {
			// The else branch never makes the hint visible again. Once hidden by an earlier call,
			// it stays hidden.
			mDistanceLabel.setText(SkinsUtils.setDistanceUnit(0, true));
			mDestinationLabel.setText(R.string.going_to);
		}
	}
	
	
	private void addViews(){
		// Views are placed with RelativeLayout rules. Ids 1 and 2 are set only on the views that
		// others anchor to.
		RelativeLayout.LayoutParams layoutDistanceLabel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutDistanceLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mDistanceLabel = initSkinLabel(80, Gravity.NO_GRAVITY, SkinsUtils.Roboto_thin, layoutDistanceLabel, false, true, 0.0625f, 0, 0.0625f, 0);
		mDistanceLabel.setId(1);
		mSkinBackground.addView(mDistanceLabel);
		
		
		RelativeLayout.LayoutParams layoutTodayLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchors the heading directly above the distance figure, so the two stack at the bottom
		// of the square.
		layoutTodayLabel.addRule(RelativeLayout.ABOVE, mDistanceLabel.getId());
		mTodayLabel = initSkinLabel(34, Gravity.NO_GRAVITY, SkinsUtils.Roboto_thin, layoutTodayLabel, false, true, 0.0625f, 0, 0.0625f, 0);
		mSkinBackground.addView(mTodayLabel);
		
		
		ImageView imageFromTo = initSkinImage(0.046875f, 0.5234375f, R.drawable.skin_from_to, 0.05f, 0.078125f, 0, 0);
		imageFromTo.setId(2);
		mSkinBackground.addView(imageFromTo);
		
		
		RelativeLayout.LayoutParams layoutHomeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The home label's bottom lines up with the bottom of the from/to image. The destination
		// label's top lines up with the image's top.
		layoutHomeLabel.addRule(RelativeLayout.ALIGN_BOTTOM, imageFromTo.getId());
		layoutHomeLabel.addRule(RelativeLayout.RIGHT_OF, imageFromTo.getId());
		mHomeLabel = initSkinLabel(16, Gravity.NO_GRAVITY, SkinsUtils.Roboto_thin, layoutHomeLabel, false, true, 0.0225f, 0, 0.0625f, 0);
		mSkinBackground.addView(mHomeLabel);
		

		RelativeLayout.LayoutParams layoutDestinationLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutDestinationLabel.addRule(RelativeLayout.ALIGN_TOP, imageFromTo.getId());
		layoutDestinationLabel.addRule(RelativeLayout.RIGHT_OF, imageFromTo.getId());
		mDestinationLabel = initSkinLabel(16, Gravity.NO_GRAVITY, SkinsUtils.Roboto_thin, layoutDestinationLabel, false, true, 0.0225f, 0, 0.0625f, 0);
		mSkinBackground.addView(mDestinationLabel);
		
		// Added last, so RelativeLayout draws the hint above every other child.
		mHintText = new SkinTapHint(mContext);
		mSkinBackground.addView(mHintText);
	}
	

	@Override
	public void detectOnTouch() {
		// The whole background is one touch target, unlike skins that register individual labels.
		mDetectTouchSkin.onDetectTouchSkin(mSkinBackground, detectClickSkin.SET_GOOGLE);
	}
}
