/*
 * Builds a square skin with the upper-cased city at the top left, the skin_downhill image directly
 * under it, and a large fixed word placed at absolute offsets. Only the image is tied to the city
 * label by a RelativeLayout rule. The fixed word's position therefore does not follow the city
 * label's height. displayText fills both labels, and detectOnTouch tags the city label SET_CITY.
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

public class Mountain_1 extends SkinsBase {

    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mFlatLabel;

    public Mountain_1(RelativeLayout rootView, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinName, Constants.shareState state, boolean isAvailableOffline) {
        super(rootView, localizationModel, widthScreen, heightScreen, skinName, state, isAvailableOffline);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        addViews();
    }

    @Override
    public void displayText() {
        mFlatLabel.setText("FLAT");
        // getCity must not return null. toUpperCase follows the default locale.
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no alignment rule the label sits at the top left; a width of 640 gives a 60-pixel
        // top margin.
        cityLabelParams.topMargin = (int) (mWidthScreen * 0.09375);

        mCityLabel = initSkinLabel(28, Gravity.NO_GRAVITY, SkinsUtils.Dirty_Ego, cityLabelParams, false, true, 0.0625f, 0f, 0.0625f, 0f);
        // The id is set before the image's BELOW rule reads it, so the image anchors under this
        // label.
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams cityBackgroundParams = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.671875f), (int) (mWidthScreen * 0.296875f));
        cityBackgroundParams.addRule(RelativeLayout.BELOW, mCityLabel.getId());
        cityBackgroundParams.leftMargin = (int) (mWidthScreen * 0.0625f);

        ImageView cityBackgroundImage = new ImageView(mContext);
        cityBackgroundImage.setImageResource(R.drawable.skin_downhill);
        cityBackgroundImage.setLayoutParams(cityBackgroundParams);
        mSkinBackground.addView(cityBackgroundImage);

        RelativeLayout.LayoutParams writtenValueParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        writtenValueParams.leftMargin = (int) (mWidthScreen * 0.21875f);
        // These are absolute offsets: 140 from the left and 224 from the top at a width of 640.
        // The word is added after the image, so it draws over the image wherever they overlap.
        writtenValueParams.topMargin = (int) (mWidthScreen * 0.35f);

        mFlatLabel = initSkinLabel(48, Gravity.NO_GRAVITY, SkinsUtils.Dirty_Ego, writtenValueParams, false, true, 0f, 0f, 0f, 0f);
        mSkinBackground.addView(mFlatLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    }
}
