/*
 * Builds a square skin centred on a wind-rose icon, with "From" and the home city above it and
 * "To" and the destination city below it. The vertical chain is anchored at two points: the From
 * label sits at a fixed top margin, and the To label sits below the icon. Each city label is
 * placed below its heading. displayText takes the cities from LocalizationModel and hides the tap
 * hint once a destination exists. The whole background reports SET_GOOGLE when touched.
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

public class Touristic_3 extends SkinsBase{

	/**
	 * Created in addViews and refilled on every displayText call.
	 */
	private AutoScaleTextView mFromLabel, mToLabel, mHomeLabel, mDestinationLabel;
	private AutoScaleTextView mHintText;
	
	public Touristic_3 (RelativeLayout view, LocalizationModel localizationModel, int width, int height, String skinName,
			shareState shareState, boolean isAvailableOffline) {
		super (view, localizationModel, width, height, skinName, shareState, isAvailableOffline);
		// Both sides equal mWidthScreen, so the square is one screen width on each side.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addViews();
	}


	@Override
	public void displayText() {
		mHomeLabel.setText(mLocalizationModel.getCity());
		mFromLabel.setText("From");
		mToLabel.setText("To");
		// Both destination coordinates must be present. With only one, the "going to" prompt is
		// shown instead.
		if (mLocalizationModel.hasGoogleLatitude() && mLocalizationModel.hasGoogleLongitude()){
			mDestinationLabel.setText(mLocalizationModel.getGoogleCity());
			mHintText.setVisibility(View.GONE);
		}else {
			// The hint's visibility is not changed here, so a hint hidden by an earlier call stays
			// hidden.
			mDestinationLabel.setText(R.string.going_to);
		}
	}
	
	
	private void addViews(){
		// The icon is 0.40625 of the width on each side (260 px at 640) and is centred both ways
		// in the square.
		RelativeLayout.LayoutParams layoutWindRoseIcon = new RelativeLayout.LayoutParams((int)(mWidthScreen * 0.40625f),
				(int)(mWidthScreen * 0.40625f));
		layoutWindRoseIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView windRoseIcon = new ImageView(mContext);
		windRoseIcon.setImageResource(R.drawable.skin_windrose_icon);
		windRoseIcon.setLayoutParams(layoutWindRoseIcon);
		// Id 1 is the anchor that the To label is placed below.
		windRoseIcon.setId(1);
		mSkinBackground.addView(windRoseIcon);
		
		
		
		RelativeLayout.LayoutParams layoutFromLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutFromLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The top margin of 0.1155 × width (73 px at 640) sets where the upper half of the chain
		// starts. Nothing ties it to the icon, so a change to the icon size or the text size can
		// make the two overlap.
		layoutFromLabel.topMargin = (int)(mWidthScreen * 0.1155f);
		mFromLabel = initSkinLabel(16, Gravity.NO_GRAVITY, SkinsUtils.LatoHairline, layoutFromLabel, false, true, 0.0625f, 0, 0.0625f, 0);
		mFromLabel.setId(2);
		mSkinBackground.addView(mFromLabel);
		
		
		RelativeLayout.LayoutParams layoutHomeLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutHomeLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Rests on the From label's id 2. Without it, BELOW would have nothing to anchor to.
		layoutHomeLabel.addRule(RelativeLayout.BELOW, mFromLabel.getId());
		mHomeLabel = initSkinLabel(30, Gravity.NO_GRAVITY, SkinsUtils.LatoBold, layoutHomeLabel, false, true, 0.0625f, 0, 0.0625f, 0);
		mSkinBackground.addView(mHomeLabel);
		
		
		RelativeLayout.LayoutParams layoutToLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutToLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Hangs the lower half of the chain from the icon rather than from the labels above it.
		layoutToLabel.addRule(RelativeLayout.BELOW, windRoseIcon.getId());
		mToLabel = initSkinLabel(16, Gravity.NO_GRAVITY, SkinsUtils.LatoHairline, layoutToLabel, false, true, 0.0625f, 0.03125f, 0.0625f, 0);
		mToLabel.setId(3);
		mSkinBackground.addView(mToLabel);
		
		
		RelativeLayout.LayoutParams layoutDestinationLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutDestinationLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Uses the To label's id 3, so the destination always follows directly beneath "To".
		layoutDestinationLabel.addRule(RelativeLayout.BELOW, mToLabel.getId());
		mDestinationLabel = initSkinLabel(30, Gravity.NO_GRAVITY, SkinsUtils.LatoBold, layoutDestinationLabel, false, true, 0.0625f, 0, 0.0625f, 0);
		mSkinBackground.addView(mDestinationLabel);
		
		// Added last so that it is drawn above the labels and the icon.
		mHintText = new SkinTapHint(mContext);
		mSkinBackground.addView(mHintText);
	}
	

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mSkinBackground, detectClickSkin.SET_GOOGLE);
	}
}
