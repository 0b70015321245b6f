/*
 * Builds a square skin with the skin_red_background band along the bottom. Three horizontally
 * centred labels stack upward from the bottom edge: the upper-cased city and country code, the
 * elevation value, and a small fixed caption. addViews must create them bottom-up because each
 * ABOVE rule reads the id of the label beneath it. displayText fills all three labels.
 * detectOnTouch tags the place label SET_CITY and the value SET_UNITS.
 */
package mobi.cylerix.instabike.skin.mountain;

import air.byss.mobi.instabike.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class Mountain_4 extends SkinsBase {
    private AutoScaleTextView mLocalizationLabel;
    private AutoScaleTextView mAltitudeValue;
    private AutoScaleTextView mAltitudeLabel;

    public Mountain_4(RelativeLayout rootView, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinName, Constants.shareState state, boolean isAvailableOffline) {
        super(rootView, localizationModel, widthScreen, heightScreen, skinName, state, isAvailableOffline);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        addViews();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode().toUpperCase());
        // The value shows whatever setElevationUnit returns for the model's elevation. Unlike
        // Mountain_3, no span is applied here.
        mAltitudeValue.setText(SkinsUtils.setElevationUnit(mLocalizationModel.getElevation()));
        mAltitudeLabel.setText("ALTITUDE");
    }

    private void addViews() {
        // The band is the full width and 0.453125 of it tall: 640 by 290 at a width of 640.
        RelativeLayout.LayoutParams backgroundImageParams = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.453125f));
        backgroundImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ImageView backgroundImage = new ImageView(mContext);
        backgroundImage.setImageResource(R.drawable.skin_red_background);
        backgroundImage.setLayoutParams(backgroundImageParams);
        mSkinBackground.addView(backgroundImage);

        RelativeLayout.LayoutParams mLocalizationLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLocalizationLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLocalizationLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This raises the place label 20 pixels off the bottom at a width of 640.
        mLocalizationLabelParams.bottomMargin = (int) (mWidthScreen * 0.03125f);

        mLocalizationLabel = initSkinLabel(18, Gravity.NO_GRAVITY, SkinsUtils.LatoRegular, mLocalizationLabelParams, false, true, 0.0625f, 0f, 0.0625f, 0f);
        // Ids 1 and 2 chain the stack: this id anchors the value label, and the value's id 2
        // anchors the caption. Each id must be set before the next label's rule reads it.
        mLocalizationLabel.setId(1);
        mSkinBackground.addView(mLocalizationLabel);

        RelativeLayout.LayoutParams writtenValueParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        writtenValueParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        writtenValueParams.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());

        mAltitudeValue = initSkinLabel(54, Gravity.NO_GRAVITY, SkinsUtils.LatoRegular, writtenValueParams, false, true, 0.0725f, 0f, 0f, 0f);
        mAltitudeValue.setId(2);
        mSkinBackground.addView(mAltitudeValue);

        RelativeLayout.LayoutParams mAltitudeLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAltitudeLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The caption sits directly above the value, so the order from the bottom up is place,
        // value, caption.
        mAltitudeLabelParams.addRule(RelativeLayout.ABOVE, mAltitudeValue.getId());

        mAltitudeLabel = initSkinLabel(12, Gravity.NO_GRAVITY, SkinsUtils.LatoRegular, mAltitudeLabelParams, false, true, 0.0825f, 0f, 0f, 0f);
        mSkinBackground.addView(mAltitudeLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        // Only the place label and the value are handed to mDetectTouchSkin; mAltitudeLabel is not
        // passed.
        mDetectTouchSkin.onDetectTouchSkin(mAltitudeValue, Constants.detectClickSkin.SET_UNITS);
    }
}
