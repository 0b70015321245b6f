/*
 * Renders a square skin with the skin_tire_bottom_background image along the bottom, the city and
 * country code at the bottom-left corner, and an altitude line just above that. The altitude line
 * is built in displayText from the model's elevation through SkinsUtils.setElevationUnit. Part of
 * it is enlarged, with the enlarged range depending on Settings.isUnitsMetric. detectOnTouch hands
 * the place label over as SET_CITY and the altitude label as SET_UNITS.
 */
package mobi.cylerix.instabike.skin.mountain;

import air.byss.mobi.instabike.R;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class Mountain_3 extends SkinsBase {

    private AutoScaleTextView mLocalizationLabel;
    private AutoScaleTextView mAltitudeLabel;

    public Mountain_3(RelativeLayout rootView, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinName, Constants.shareState state, boolean isAvailableOffline) {
        super(rootView, localizationModel, widthScreen, heightScreen, skinName, state, isAvailableOffline);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        addViews();
    }

    @Override
    public void displayText() {
        // "ALTITUDE" has exactly 8 characters, so index 8 of the combined string is the first
        // character of setElevationUnit's output.
        String altitudeString = "ALTITUDE" + SkinsUtils.setElevationUnit(mLocalizationModel.getElevation());

        // Add unit size difference
        Spannable unitSpannable = new SpannableString(altitudeString);
        // The span leaves out the last character in metric mode and the last two otherwise.
        int offset = Settings.isUnitsMetric() ? 1 : 2;
        // As a worked case, a 14-character string in metric mode gets a span over indices 8 to 12,
        // drawn at twice the text size. The appended text must be at least offset characters long;
        // otherwise the end falls before 8 and setSpan throws.
        unitSpannable.setSpan(new RelativeSizeSpan(2f), 8, (altitudeString.length() - offset), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAltitudeLabel.setText(unitSpannable);
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());
    }

    private void addViews() {
        RelativeLayout.LayoutParams mSkinBackgroundParams = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.84375f), (int) (mWidthScreen * 0.265625f));
        mSkinBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ImageView mSkinBackgroundImage = new ImageView(mContext);
        mSkinBackgroundImage.setBackgroundResource(R.drawable.skin_tire_bottom_background);
        mSkinBackgroundImage.setLayoutParams(mSkinBackgroundParams);
        mSkinBackground.addView(mSkinBackgroundImage);

        RelativeLayout.LayoutParams mLocalizationLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLocalizationLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // One inset is shared by the left and bottom margins: 20 pixels at a width of 640.
        mLocalizationLabelParams.leftMargin = mLocalizationLabelParams.bottomMargin = (int) (mWidthScreen * 0.03125f);

        mLocalizationLabel = initSkinLabel(24, Gravity.NO_GRAVITY, SkinsUtils.Dirty_Ego, mLocalizationLabelParams, false, true, 0f, 0f, 0.0625f, 0f);
        mLocalizationLabel.setId(1);
        mSkinBackground.addView(mLocalizationLabel);

        RelativeLayout.LayoutParams mAltitudeLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAltitudeLabelParams.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());
        mAltitudeLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mLocalizationLabel.getId());
        // The negative bottom margin pulls the altitude label down toward the place label by
        // 0.0125 of the width, 8 pixels at a width of 640.
        mAltitudeLabelParams.bottomMargin = -(int) (mWidthScreen * 0.0125f);

        mAltitudeLabel = initSkinLabel(34, Gravity.NO_GRAVITY, SkinsUtils.Dirty_Ego, mAltitudeLabelParams, false, true, 0f, 0f, 0f, 0f);
        mSkinBackground.addView(mAltitudeLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mAltitudeLabel, Constants.detectClickSkin.SET_UNITS);
    }
}
