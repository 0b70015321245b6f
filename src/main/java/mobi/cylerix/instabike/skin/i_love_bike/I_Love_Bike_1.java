/*
 * A skin whose constructor only calls setSkinBackgroundParams with the screen width, a height
 * derived from that width, and the skin_bicycle drawable; it adds no labels of its own.
 */
package mobi.cylerix.instabike.skin.i_love_bike;

import air.byss.mobi.instabike.R;

import android.widget.RelativeLayout;

import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsBase;

public class I_Love_Bike_1 extends SkinsBase {

    public I_Love_Bike_1(RelativeLayout rootView, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinName, Constants.shareState state, boolean isAvailableOffline) {
        super(rootView, localizationModel, widthScreen, heightScreen, skinName, state, isAvailableOffline);

        // The height is 0.578125 of the width, truncated by the int cast, so a width of 640 gives
        // 370.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.578125f), R.drawable.skin_bicycle);
    }
}
