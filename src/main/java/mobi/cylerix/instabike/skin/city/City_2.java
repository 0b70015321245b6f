/*
 * Square skin on a hills background with an altitude line at mid-height and the city plus country
 * code at the bottom. displayText builds the altitude text as the word ALTITUDE followed by the
 * elevation text from SkinsUtils, enlarges the part between the word and the unit, and upper-cases
 * the location. A tap on the location label is routed to SET_CITY and a tap on the altitude label
 * to SET_UNITS.
 */
package mobi.cylerix.instabike.skin.city;

import air.byss.mobi.instabike.R;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class City_2
        extends mobi.cylerix.instabike.skin.SkinsBase {

    private AutoScaleTextView mAltitudeLabel;
    private AutoScaleTextView mLocalizationLabel;

    public City_2(final RelativeLayout foregroundLayout, final LocalizationModel localizationModel,
                  final int widthScreen, final int heightScreen, final String skinName,
                  final Constants.shareState shareState, final boolean isAvailableOffline) {
        super(foregroundLayout, localizationModel, widthScreen, heightScreen, skinName, shareState, isAvailableOffline);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_hills_background);

        addViews();
    }

    @Override
    public void displayText() {

        // Lower-casing touches only the appended elevation text, since ALTITUDE is already in
        // capitals.
        final String labelAltitude = "ALTITUDE" + SkinsUtils.setElevationUnit(mLocalizationModel.getElevation()).toLowerCase();
        final Spannable labelToSet = new SpannableString(labelAltitude);

        /**
         * value w/o unit
         */
        int staticAltitudeUnitSize;
        // The unit suffix is taken as one character for metric and two otherwise, and stays at
        // normal size.
        if (Settings.isUnitsMetric()) {
            staticAltitudeUnitSize = 1;
        } else {
            staticAltitudeUnitSize = 2;
        }
        // Index 8 is just past ALTITUDE; if the appended text were 120m, the string has 12
        // characters and the span from 8 to 11 doubles 120. The appended text must be at least as
        // long as the suffix, or the end falls before the start.
        labelToSet.setSpan(new RelativeSizeSpan(2f), 8, labelAltitude.length() - staticAltitudeUnitSize,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mAltitudeLabel.setText(labelToSet);
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode().toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams rp;

        /**
         * Altitude lable
         */
        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Altitude label starts half the width down (540 px at 1080) and 6.25% of width in (67
        // px).
        rp.topMargin = (int) (mWidthScreen * 0.50f);
        rp.leftMargin = (int) (mWidthScreen * 0.0625f);
        mAltitudeLabel = initSkinLabel(30.0f, Gravity.NO_GRAVITY, SkinsUtils.ExoRegular, rp,
                false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mAltitudeLabel.setId(1);
        mSkinBackground.addView(mAltitudeLabel);

        /**
         * Localization label
         */
        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom-centred, 6.25% of width above the bottom edge.
        rp.bottomMargin = (int) (mWidthScreen * 0.0625f);
        mLocalizationLabel = initSkinLabel(20.0f, Gravity.NO_GRAVITY, SkinsUtils.ExoRegular, rp,
                false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mAltitudeLabel, Constants.detectClickSkin.SET_UNITS);
    }
}
