/*
 * Draws a row of dots, one more than SkinsManager.countSkin, centered horizontally near the top of
 * the view. The dot at controlId is opaque white and the rest are half-transparent white. All
 * sizes scale from the screen width passed to init. Until init runs, onDraw draws nothing.
 */
package mobi.cylerix.instabike.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import mobi.cylerix.instabike.settings.Settings;

public class PageIndicator extends View {

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill   = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mHalfWidthScreen;
    private int mRadius;
    private int mPosY;
    private int mPadding;
    private int mDiameter;
    private SkinsManager mSkinsManager;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(SkinsManager skinsManager, int widthScreen) {
        mSkinsManager    = skinsManager;

        mHalfWidthScreen = widthScreen / 2;

        // With a width of 1080, the radius is 10, the diameter 20 and the padding 21.
        mRadius = widthScreen / 100;
        mDiameter = mRadius << 1;
        mPadding = widthScreen / 50;
        // The free version uses a fixed 10 px gap above the dots instead of the width-based
        // padding.
        int paddingUp = Settings.isVersionFree() ? 10 : mPadding;
        mPosY = mRadius + paddingUp;

        // Both paints fill. They differ only in alpha, 128 for inactive dots and 255 for the
        // active one.
        mPaintStroke.setStyle(Paint.Style.FILL);
        mPaintStroke.setColor(Color.argb(128, 255, 255, 255));

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.argb(255, 255, 255, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mSkinsManager != null){
            float spacing;
            int countCircle = mSkinsManager.countSkin + 1;
            int controlId = mSkinsManager.controlId;

            // Spacing is about half the row's width, computed with integer division in the padding
            // term. With 5 dots at width 1080, spacing is 50 + 105/2 = 102. That puts centers at
            // 458 through 622, which are symmetric around 540.
            spacing = countCircle * mRadius + countCircle * mPadding / 2;

            for (int i = 0; i < countCircle; i++) {
                // The active index is skipped here and drawn last with the opaque paint.
                if (i != controlId){
                    canvas.drawCircle(mHalfWidthScreen - spacing + ((i + 1) * mDiameter  + i * mPadding), mPosY, mRadius, mPaintStroke);
                }
            }

            canvas.drawCircle(mHalfWidthScreen - spacing + ((controlId + 1) * mDiameter  + controlId * mPadding), mPosY, mRadius, mPaintFill);
        }
    }

}
