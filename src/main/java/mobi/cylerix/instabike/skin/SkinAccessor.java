/*
 * Lets the Tween Engine read and write RelativeLayout geometry by mapping each tween type constant
 * to view properties. getValues fills returnValues with the current values and returns how many it
 * wrote. setValues applies interpolated values in the same order. CPOS_XY works on the view's
 * center rather than its top-left corner.
 */
package mobi.cylerix.instabike.skin;

import android.widget.RelativeLayout;

import aurelienribon.tweenengine.TweenAccessor;

public class SkinAccessor implements TweenAccessor<RelativeLayout> {

    /**
     * The constants act only as distinct keys for the switches. HEIGHT_TOP and HEIGHT_BOTTOM move
     * edges; they do not set a height.
     */
    public static final int HEIGHT_TOP = 9;
    public static final int HEIGHT_BOTTOM = 10;
    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int ROTATION = 4;
    public static final int POS_Y = 8;
    public static final int POS_X = 7;

    @Override
    public int getValues(RelativeLayout target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POS_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;

            case CPOS_XY:
                // The center uses integer halving. For example, x=100 and width=51 gives
                // 100+25=125.
                returnValues[0] = target.getX()+target.getWidth()/2;
                returnValues[1] = target.getY()+target.getHeight()/2;
                return 2;

            case POS_X:
                returnValues[0] = target.getX();
                return 1;

            case POS_Y:
                returnValues[0] = target.getY();
                return 1;

            case HEIGHT_TOP:
                returnValues[0] = target.getTop();
                return 1;

            case HEIGHT_BOTTOM:
                returnValues[0] = target.getBottom();
                return 1;

            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;

            default:
                // The assert only fires when assertions are enabled; otherwise -1 is returned.
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(RelativeLayout target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POS_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;

            case CPOS_XY:
                // This is the inverse of the CPOS_XY read: the view is shifted so its center lands
                // on the new value.
                target.setX(newValues[0]-target.getWidth()/2);
                target.setY(newValues[1]-target.getHeight()/2);
                break;

            case POS_X:
                target.setX(newValues[0]);
                break;

            case POS_Y:
                target.setY(newValues[0]);
                break;

            case HEIGHT_TOP:
                // The value is truncated to an int. setTop changes the position directly, so a
                // later layout pass can override it.
                target.setTop((int)newValues[0]);
                break;

            case HEIGHT_BOTTOM:
                target.setBottom((int)newValues[0]);
                break;

            case ROTATION:
                target.setRotation(newValues[0]);
                break;

            default:
                assert false;
                break;
        }
    }
}
