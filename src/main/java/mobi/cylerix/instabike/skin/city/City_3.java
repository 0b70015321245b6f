/*
 * Square skin with a fixed SHOPPING TIME caption in the centre and the city and country code
 * directly below it, both in the same condensed bold face. addViews builds both labels into
 * mSkinBackground and displayText fills them. detectOnTouch sends taps on the location to SET_CITY
 * and taps on the caption to SET_TEXT.
 */
package mobi.cylerix.instabike.skin.city;

import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class City_3 extends mobi.cylerix.instabike.skin.SkinsBase {

    /**
     * TEXT
     */
    private AutoScaleTextView mLocalizationLabel;
    private AutoScaleTextView mShoppingLabel;

    public City_3(RelativeLayout foregroundLayout, LocalizationModel localizationModel, int widthScreen, int heightScreen,
                  String skinName, Constants.shareState shareState, boolean isAvailableOffline) {
        super(foregroundLayout, localizationModel, widthScreen, heightScreen, skinName, shareState, isAvailableOffline);
        // Square background, width by width; addViews must follow because it adds into
        // mSkinBackground.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        /**
         * ADD VIEWS
         */
        addViews();
    }

    @Override
    public void displayText() {

        /**
         * TEXT
         */
        mShoppingLabel.setText("SHOPPING TIME");
        // Upper-cased to match the capitals of the caption.
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode().toUpperCase());
    }

    private void addViews() {
        /**
         * SHOPPING LABEL
         */
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Centred caption of up to four lines; its id is what the BELOW rule of the location label
        // refers to.
        mShoppingLabel = initSkinLabel(44.0f, Gravity.CENTER, SkinsUtils.FuturaCondensedExtraBold, rp, false, false, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mShoppingLabel.setId(1);
        mShoppingLabel.setMaxLines(4);
        mSkinBackground.addView(mShoppingLabel);

        /**
         * LOCALIZATION LABEL
         */
        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.BELOW, mShoppingLabel.getId());
        // Placed directly under the caption with no top margin and centred horizontally.
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mLocalizationLabel = initSkinLabel(22.0f, Gravity.NO_GRAVITY, SkinsUtils.FuturaCondensedExtraBold, rp, false, true, 0.0625f, 0.0f, 0.0625f, 0.0f);
        mSkinBackground.addView(mLocalizationLabel);

    }

    @Override
    public void detectOnTouch() {
        /**
         * DETECT ON TOUCH SKIN
         */
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mShoppingLabel, Constants.detectClickSkin.SET_TEXT);
    }
}
