/*
 * Square skin on a circle background with two black labels: a fixed caption in the centre and the
 * city name below it. The constructor sizes the background and builds the labels with addViews,
 * and displayText fills them from fixed text and mLocalizationModel. detectOnTouch maps a tap on
 * the city label to SET_CITY and a tap on the caption to SET_TEXT.
 */
package mobi.cylerix.instabike.skin.city;

import air.byss.mobi.instabike.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class City_1
        extends mobi.cylerix.instabike.skin.SkinsBase {

    private AutoScaleTextView mCoffeeLabel;
    private AutoScaleTextView mCityLabel;

    public City_1(final RelativeLayout foregroundLayout, final LocalizationModel localizationModel,
                  final int widthScreen, final int heightScreen, final String skinName,
                  final Constants.shareState shareState, final boolean isAvailableOffline) {
        super(foregroundLayout, localizationModel, widthScreen, heightScreen, skinName, shareState, isAvailableOffline);

        // Background is a width-by-width square; addViews runs after it because it adds the labels
        // into mSkinBackground.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_circle_background);

        addViews();
    }

    @Override
    public void displayText() {
        // The newline forces the caption onto two lines.
        mCoffeeLabel.setText("to the\nCoffee");
        mCityLabel.setText(mLocalizationModel.getCity());
    }

    private void addViews() {
        RelativeLayout.LayoutParams rp;

        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCoffeeLabel = initSkinLabel(34.0f, Gravity.CENTER, SkinsUtils.HeuristicaNeueUltralight, rp, false, false, 0.00f, 0.0f, 0.0f, 0.0f);
        // Caption is capped at 60% of width in both directions (648 px at 1080) and at four lines.
        mCoffeeLabel.setMaxWidth((int) (mWidthScreen * 0.6f));
        mCoffeeLabel.setMaxHeight((int) (mWidthScreen * 0.60f));
        mCoffeeLabel.setMaxLines(4);
        // The id lets the city label below refer to this view through the BELOW rule.
        mCoffeeLabel.setId(1);
        mCoffeeLabel.setTextColor(Color.BLACK);
        mSkinBackground.addView(mCoffeeLabel);

        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        rp.addRule(RelativeLayout.BELOW, mCoffeeLabel.getId());
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Gap of 4.125% of width (44 px at 1080) under the caption; the city label may be up to
        // 67.1875% of width (725 px) wide.
        rp.topMargin = (int) (mWidthScreen * 0.04125f);
        mCityLabel = initSkinLabel(20.0f, Gravity.NO_GRAVITY, SkinsUtils.HeuristicaNeueUltralight, rp, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mCityLabel.setMaxWidth((int) (mWidthScreen * 0.671875f));
        mCityLabel.setTextColor(Color.BLACK);
        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mCoffeeLabel, Constants.detectClickSkin.SET_TEXT);
    }
}
