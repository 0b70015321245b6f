/*
 * Puts one label, centred, on a background whose height scales with the screen width. The
 * constructor passes the size and drawable to setSkinBackgroundParams and then calls addViews,
 * which creates the label and attaches it. displayText fills the label with fixed English text.
 * detectOnTouch hands the same label to mDetectTouchSkin with the SET_TEXT action.
 */
package mobi.cylerix.instabike.skin.i_love_bike;

import air.byss.mobi.instabike.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.AutoScaleTextView;

public class I_Love_Bike_2 extends SkinsBase {

    private AutoScaleTextView mLoveBikeLabel;

    public I_Love_Bike_2(RelativeLayout rootView, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinName, Constants.shareState state, boolean isAvailableOffline) {
        super(rootView, localizationModel, widthScreen, heightScreen, skinName, state, isAvailableOffline);

        // The height ratio is 0.390625, so a width of 640 gives 250.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.390625f), R.drawable.skin_jezdzilbym);

        // mLoveBikeLabel stays null until this call, so displayText or detectOnTouch would throw
        // NullPointerException if either ran before the constructor reached this line.
        addViews();
    }

    @Override
    public void displayText() {
        mLoveBikeLabel.setText("I love my bike");
    }

    private void addViews() {
        RelativeLayout.LayoutParams skinLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skinLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mLoveBikeLabel = initSkinLabel(38, Gravity.NO_GRAVITY, SkinsUtils.Lobster_13, skinLabelParams, false, true, 0.09125f, 0f, 0.09125f, 0f);
        mSkinBackground.addView(mLoveBikeLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLoveBikeLabel, Constants.detectClickSkin.SET_TEXT);
    }
}
