/*
 * Lays out a square skin with a tire image along the right side, a three-line slogan at the top
 * right, and the upper-cased city and country stacked at the bottom right. addViews creates the
 * country label first because the city label's ABOVE rule needs its id. displayText sets all three
 * texts and shrinks the slogan's first word with a span. detectOnTouch tags only the city label
 * SET_CITY.
 */
package mobi.cylerix.instabike.skin.mountain;

import air.byss.mobi.instabike.R;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class Mountain_2 extends SkinsBase {

    private AutoScaleTextView mDirtBikeLabel;
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mCountryLabel;

    public Mountain_2(RelativeLayout rootView, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinName, Constants.shareState state, boolean isAvailableOffline) {
        super(rootView, localizationModel, widthScreen, heightScreen, skinName, state, isAvailableOffline);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        addViews();
    }

    @Override
    public void displayText() {
        // Set font difference
        Spannable fontSpannable = new SpannableString("MY\nDIRT\nBIKE");
        // Indices 0 to 2 cover exactly "MY", so that word renders at 0.375 of the label's text
        // size while DIRT and BIKE keep the full size.
        fontSpannable.setSpan(new RelativeSizeSpan(0.375f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDirtBikeLabel.setText(fontSpannable);
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        // getCity and getCountry must both return non-null values; each is upper-cased with the
        // default locale.
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams tireImageParams = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.603125f), mWidthScreen);
        tireImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView tireImage = new ImageView(mContext);
        tireImage.setImageResource(R.drawable.skin_tire_background);
        tireImage.setLayoutParams(tireImageParams);
        mSkinBackground.addView(tireImage);

        RelativeLayout.LayoutParams countryLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countryLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        countryLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Raises the country label 0.15625 of the width off the bottom, which is 100 pixels at a
        // width of 640.
        countryLabelParams.bottomMargin = (int) (mWidthScreen * 0.15625);

        mCountryLabel = initSkinLabel(28, Gravity.NO_GRAVITY, SkinsUtils.Dirty_Ego, countryLabelParams, false, true, 0f, 0f, 0.0625f, 0f);
        // The city and country labels share this cap of 0.55 of the width, 352 at a width of 640.
        mCountryLabel.setMaxWidth((int) (mWidthScreen * 0.55f));
        // The id is set before the city label's ABOVE rule reads it, so the city sits directly
        // over the country, both flush right.
        mCountryLabel.setId(1);
        mSkinBackground.addView(mCountryLabel);

        RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityLabelParams.addRule(RelativeLayout.ABOVE, mCountryLabel.getId());
        cityLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cityLabelParams.topMargin = (int) (mWidthScreen * 0.09375);

        mCityLabel = initSkinLabel(28, Gravity.NO_GRAVITY, SkinsUtils.Dirty_Ego, cityLabelParams, false, true, 0f, 0f, 0.0625f, 0f);
        mCityLabel.setMaxWidth((int) (mWidthScreen * 0.55f));
        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams dirtBikeLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dirtBikeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dirtBikeLabelParams.rightMargin = (int) (mWidthScreen * 0.0625);

        // Unlike every other label in these skins, this one passes false as its second boolean.
        // Its text arrives as a Spannable from displayText.
        mDirtBikeLabel = initSkinLabel(64, Gravity.NO_GRAVITY, SkinsUtils.Dirty_Ego, dirtBikeLabelParams, false, false, 0f, 0f, 0f, 0f);
        // Adds 0.375 pixels of spacing with a 0.8 multiplier, so the three lines sit closer
        // together than the font's normal line height.
        mDirtBikeLabel.setLineSpacing(0.375f, 0.8f);
        mSkinBackground.addView(mDirtBikeLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    }
}
