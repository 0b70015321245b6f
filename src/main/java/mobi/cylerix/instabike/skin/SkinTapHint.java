/*
 * A centered hint label for RelativeLayout parents, showing the tap_to_set_destination text in
 * black at size 16 over the skin_tap_hint background.
 */
package mobi.cylerix.instabike.skin;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobi.cylerix.instabike.utils.AutoScaleTextView;
import mobi.cylerix.instabike.utils.ScreenUtils;

public class SkinTapHint extends AutoScaleTextView {


    public SkinTapHint(Context context) {
        super(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        setText(R.string.tap_to_set_destination);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        setTextColor(Color.BLACK);

        // Padding on each side is one-sixteenth of the screen width, cast down to an int. For
        // example, a width of 1080 gives 67.
        int padding = (int) (ScreenUtils.width()/16f);
        setPadding(padding, padding, padding, padding);

        setBackgroundResource(R.drawable.skin_tap_hint);
    }

}
