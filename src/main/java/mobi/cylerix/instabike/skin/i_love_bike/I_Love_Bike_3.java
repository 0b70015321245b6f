/*
 * Shows a fixed greeting word, centred near the top of the skin_red_stripe_background drawable,
 * with the city and country in black directly beneath it. The constructor passes the size to
 * setSkinBackgroundParams and then builds both labels in addViews. displayText fills the labels,
 * taking the second from the localization model. detectOnTouch hands only the location label to
 * the touch handler, tagged SET_CITY.
 */
package mobi.cylerix.instabike.skin.i_love_bike;

import air.byss.mobi.instabike.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class I_Love_Bike_3 extends SkinsBase {

    private AutoScaleTextView mGreetingsLabel;
    private AutoScaleTextView mLocalizationLabel;

    public I_Love_Bike_3(RelativeLayout rootView, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinName, Constants.shareState state, boolean isAvailableOffline) {
        super(rootView, localizationModel, widthScreen, heightScreen, skinName, state, isAvailableOffline);

        // The height ratio is 0.3203125, so a width of 640 gives 205.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.3203125f), R.drawable.skin_red_stripe_background);

        addViews();
    }

    @Override
    public void displayText() {
        mGreetingsLabel.setText("greetings");
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());
    }

    private void addViews() {
        RelativeLayout.LayoutParams mGreetingsLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGreetingsLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top offset scales with the width: a width of 640 gives 33.6, which the cast
        // truncates to 33.
        mGreetingsLabelParams.topMargin = (int) (mWidthScreen * 0.0525f);

        mGreetingsLabel = initSkinLabel(32, Gravity.NO_GRAVITY, SkinsUtils.FFDINProLight, mGreetingsLabelParams, false, true, 0f, 0f, 0f, 0f);
        // The id is set before the location label's BELOW rule reads it through getId. Without it,
        // the rule would point at View.NO_ID instead of this label. The id must stay unique among
        // mSkinBackground's children.
        mGreetingsLabel.setId(1);
        mSkinBackground.addView(mGreetingsLabel);

        RelativeLayout.LayoutParams mLocalizationLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLocalizationLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Both labels are centred horizontally, so they share one centre line whatever their
        // widths, with the location label stacked directly under the greeting.
        mLocalizationLabelParams.addRule(RelativeLayout.BELOW, mGreetingsLabel.getId());

        mLocalizationLabel = initSkinLabel(20, Gravity.NO_GRAVITY, SkinsUtils.FFDINProLight, mLocalizationLabelParams, false, true, 0.0625f, 0f, 0.0625f, 0f);
        mLocalizationLabel.setTextColor(Color.BLACK);
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }
}
