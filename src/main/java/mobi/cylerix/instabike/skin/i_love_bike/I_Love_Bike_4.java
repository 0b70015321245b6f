/*
 * Draws a square skin whose bottom band is the skin_sign_background image, with the upper-cased
 * city and country code pinned to the bottom-right corner over it. The constructor passes the
 * width for both dimensions and calls addViews. addViews adds the image before the label, so the
 * label draws on top of it. displayText fills the label, and detectOnTouch tags it SET_CITY for
 * the touch handler.
 */
package mobi.cylerix.instabike.skin.i_love_bike;

import air.byss.mobi.instabike.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class I_Love_Bike_4 extends SkinsBase {
    private AutoScaleTextView mLocalizationLabel;

    public I_Love_Bike_4(RelativeLayout rootView, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinName, Constants.shareState state, boolean isAvailableOffline) {
        super(rootView, localizationModel, widthScreen, heightScreen, skinName, state, isAvailableOffline);

        // Height equals width, and 0 is passed where the non-square skins give a drawable id.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        addViews();
    }

    @Override
    public void displayText() {
        // getCityAndCountryCode must not return null, or this throws. toUpperCase uses the default
        // locale.
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode().toUpperCase());
    }

    private void addViews() {
        // The band is the full width and 0.36 of it tall, aligned to the bottom: a width of 640
        // gives 640 by 230.
        RelativeLayout.LayoutParams skinBackgroundParams = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.36f));
        skinBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ImageView skinBackgroundImage = new ImageView(mContext);
        skinBackgroundImage.setBackgroundResource(R.drawable.skin_sign_background);
        skinBackgroundImage.setLayoutParams(skinBackgroundParams);
        mSkinBackground.addView(skinBackgroundImage);

        RelativeLayout.LayoutParams mLocalizationLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLocalizationLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLocalizationLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // One inset is shared by the right and bottom margins: 20 pixels each at a width of 640.
        mLocalizationLabelParams.rightMargin = mLocalizationLabelParams.bottomMargin = (int) (mWidthScreen * 0.03125f);

        mLocalizationLabel = initSkinLabel(16, Gravity.NO_GRAVITY, SkinsUtils.FuturaMedium, mLocalizationLabelParams, false, true, 0f, 0f, 0f, 0f);
        mLocalizationLabel.setTextColor(Color.parseColor("#f4ae3f"));
        // Caps the label width at 0.665 of the screen width; a width of 640 gives 425 after
        // truncation.
        mLocalizationLabel.setMaxWidth((int) (mWidthScreen * 0.665f));
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }
}
