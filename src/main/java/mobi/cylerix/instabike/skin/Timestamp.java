/*
 * Builds an overlay for the foreground layout that pairs a small analog clock (a round plate in
 * the transparent_white_50 colour under hour and minute hand images turned by image matrices) with
 * the date in medium style, upper-cased. addTimeStamp has to run first: it creates the hidden
 * overlay, the hand views and the date view that setTodayDate and positionTimeStamp later change.
 * setTodayDate turns the hands and rewrites the text for a given date. positionTimeStamp picks the
 * vertical offset and visibility from Settings.hasTimestamp, the skin name and the skin
 * background's measured height. Hand angles come from the Calendar fields given to the
 * constructor.
 */
package mobi.cylerix.instabike.skin;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.ScreenUtils;

public class Timestamp {

    private Context mContext;
    private Resources mResources;
    private RelativeLayout mLayoutForeground;
    private TextView mTimeStampDate;
    private RelativeLayout background;
    /**
     * Result of the last positionTimeStamp call, which decides between VISIBLE and INVISIBLE for
     * background.
     */
    private boolean show = false;
    /**
     * mWidthScreen drives every size and offset in the overlay except the hand bitmaps, which are
     * sized from ScreenUtils.width().
     */
    private int mWidthScreen, mHourField, mMinuteField;
    /**
     * Hand views created by setClockPointers and turned again by setTodayDate; null until
     * addTimeStamp has run.
     */
    private ImageView hours, minutes;

    /**
     * hourField and minuteField are passed to Calendar.get, so they must be Calendar field
     * constants, not clock readings.
     */
    public Timestamp(final Context context, final Resources resources, final RelativeLayout layoutForeground,
                     final int widthScreen, final int hourField, final int minuteField) {

        mContext = context;
        mResources = resources;
        mLayoutForeground = layoutForeground;
        mWidthScreen = widthScreen;
        mHourField = hourField;
        mMinuteField = minuteField;
    }

    private Context getContext() {
        return mContext;
    }

    @SuppressWarnings("deprecation")
    private TextView initTimeStampDate(final int textSize, final float widthScreen) {
        // Shows the date at the moment of creation in medium style for the skin locale;
        // setTodayDate later replaces the text.
        final DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM,
                SkinsUtils.getCurrentLocale());

        final String currentDate = dateFormat.format(new Date());

        final TextView timeStampDateTextView = new TextView(getContext());
        timeStampDateTextView.setText(currentDate.toUpperCase());
        timeStampDateTextView.setTextColor(Color.WHITE);
        timeStampDateTextView.setTypeface(SkinsUtils.DINProCondMedium);
        // Text size is given in pixels scaled by screen width, so the date keeps the same
        // proportion on any screen.
        timeStampDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * (Constants.SCREEN_SCALE * widthScreen));
        timeStampDateTextView.setIncludeFontPadding(false);
        timeStampDateTextView.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
        // Left padding of 7.5% of width (81 px at 1080) clears the clock, which sits at the same
        // top-left corner of the shared RelativeLayout and takes 4.5% plus a 2.25% right pad (48 +
        // 24 = 72 px).
        timeStampDateTextView.setPadding((int) (0.075f * widthScreen), 0, 0, 0);

        return timeStampDateTextView;
    }

    private LayerDrawable initClockPlate(final float clockSize) {
        final ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        // The intrinsic size is what gives the imageless plate view its clockSize square when it
        // wraps its background.
        mDrawable.setIntrinsicWidth((int) clockSize);
        mDrawable.setIntrinsicHeight((int) clockSize);
        mDrawable.getPaint().setColor(mResources.getColor(R.color.transparent_white_50));
        mDrawable.getPaint().setAntiAlias(true);

        final Drawable[] drawable = new Drawable[]{mDrawable};
        return new LayerDrawable(drawable);
    }

    private FrameLayout initTimeStampClock(final float widthScreen) {

        // Clock diameter is 4.5% of width, truncated: 1080 px gives 48.
        final int clockSize = (int) (widthScreen * 0.045f);

        final FrameLayout clockBackground = new FrameLayout(getContext());
        LinearLayout.LayoutParams layoutClock = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        clockBackground.setLayoutParams(layoutClock);
        // Padding of a third of the size on top and half on the right (16 and 24 px at 48) offsets
        // the face within the row.
        clockBackground.setPadding(0, clockSize / 3, clockSize / 2, 0);

        final ImageView clockPlate = new ImageView(getContext());
        clockPlate.setBackgroundDrawable(initClockPlate(clockSize));

        clockBackground.addView(clockPlate);
        // Must run before the two addView calls below, since it creates the hours and minutes
        // views; they are added after the plate so they draw over it.
        setClockPointers();
        clockBackground.addView(hours);
        clockBackground.addView(minutes);

        return clockBackground;
    }

    public void setClockPointers() {
        Calendar calendar = Calendar.getInstance();
        // Hand size comes from ScreenUtils.width(), while the plate uses the width passed to the
        // constructor.
        int clockSize = (int) (ScreenUtils.width() * 0.045f);

        Matrix matrix = new Matrix();

        hours = new ImageView(getContext());
        hours.setScaleType(ImageView.ScaleType.MATRIX);

        Bitmap bitmap = BitmapFactory.decodeResource(mResources, R.drawable.clock_hours);
        // Each hand bitmap is scaled to a clockSize square so its centre is the pivot used for
        // rotation.
        bitmap = Bitmap.createScaledBitmap(bitmap, clockSize, clockSize, true);
        hours.setImageBitmap(bitmap);

        // Casting before the division keeps the fraction: hour 3 gives 3/12*360 = 90 degrees,
        // whereas int division would give 0; a 24-hour value such as 15 gives 450, which points
        // the same way as 90.
        matrix.postRotate(
                (float) (calendar.get(mHourField)) / 12 * 360,
                clockSize / 2,
                clockSize / 2);
        hours.setImageMatrix(matrix);

        // Clears the hour rotation so the minute angle starts from identity instead of adding to
        // it.
        matrix.reset();

        minutes = new ImageView(getContext());
        minutes.setScaleType(ImageView.ScaleType.MATRIX);

        bitmap = BitmapFactory.decodeResource(mResources, R.drawable.clock_minutes);
        bitmap = Bitmap.createScaledBitmap(bitmap, clockSize, clockSize, true);
        minutes.setImageBitmap(bitmap);

        // Minute 15 gives 15/60*360 = 90 degrees about the same centre.
        matrix.postRotate(
                (float) (calendar.get(mMinuteField)) / 60 * 360,
                clockSize / 2,
                clockSize / 2);
        minutes.setImageMatrix(matrix);
    }

    /**
     * Needs addTimeStamp to have run, as it turns the existing hands and rewrites mTimeStampDate;
     * a null date means the current time for both the hands and the text.
     */
    public void setTodayDate(final Date date) {

        Calendar calendar = Calendar.getInstance();

        if (date != null) calendar.setTimeInMillis(date.getTime());

        // Same size and angle formulas as setClockPointers, but the views are kept and only their
        // matrices change.
        int clockSize = (int) (ScreenUtils.width() * 0.045f);
        Matrix matrix = new Matrix();

        matrix.postRotate(
                (float) (calendar.get(mHourField)) / 12 * 360,
                clockSize / 2,
                clockSize / 2);
        hours.setImageMatrix(matrix);

        matrix.reset();

        matrix.postRotate(
                (float) (calendar.get(mMinuteField)) / 60 * 360,
                clockSize / 2,
                clockSize / 2);
        minutes.setImageMatrix(matrix);

        final Date dateFormatted = date == null ? new Date() : date;

        final DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM,
                SkinsUtils.getCurrentLocale());

        final String currentDate = dateFormat.format(dateFormatted);
        mTimeStampDate.setText(currentDate.toUpperCase());
    }

    /**
     * The view must carry RelativeLayout.LayoutParams or the cast throws; setting the params again
     * makes the new margin take effect.
     */
    private void setPositionX(View view, final int positionSpace) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = positionSpace;
        view.setLayoutParams(params);
    }

    private void setPositionY(View view, final int positionSpace) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = positionSpace;
        view.setLayoutParams(params);
    }

    public void addTimeStamp(final boolean isAnimated) {
        background = new RelativeLayout(getContext());

        FrameLayout clockStamp = initTimeStampClock(mWidthScreen);
        background.addView(clockStamp);

        mTimeStampDate = initTimeStampDate(20, mWidthScreen);
        background.addView(mTimeStampDate);

        // Centres the clock and date vertically within the wrap-content overlay.
        background.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Starts GONE; positionTimeStamp later switches it to VISIBLE or INVISIBLE.
        background.setVisibility(View.GONE);
        mLayoutForeground.addView(background);

        final RelativeLayout.LayoutParams backgrParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Fresh wrap-content RelativeLayout params, which setPositionX and setPositionY then edit
        // in place.
        background.setLayoutParams(backgrParam);

        // Left offset of 6.25% of width, 67 px at 1080.
        final int positionX = (int) (mWidthScreen * 0.0625f);

        if (isAnimated) {
            // A zero-duration animator sets the x property at once instead of using a left margin.
            ObjectAnimator.ofFloat(background, "x", new float[]{0, positionX})
                    .setDuration(0).start();
        } else {
            setPositionX(background, positionX);
        }

    }

    /**
     * Before the skin has been measured its measured height is 0, which differs from the width and
     * so takes the non-square branch below.
     */
    public void positionTimeStamp(final SkinsBase skinBase, final boolean isSkinChange, final boolean isAnimated) {
        final String skinName = skinBase.getSkinName();
        final int positionX = (int) (mWidthScreen * 0.0625f);
        // Top offset is 4.875% of width (52 px at 1080); the bottom offset below it is 87.75% (947
        // px).
        final int positionY = (int) (mWidthScreen * 0.04875f);
        final int positionYSkinHeight = (int) (mWidthScreen * 0.8775f);

        ObjectAnimator aY = null;

        // Default placement at the bottom offset; the branches below may replace aY or apply a
        // margin again, and the last choice wins because aY is started only once after them.
        if (isAnimated) {
            aY = ObjectAnimator.ofFloat(background, "y", new float[]{0, positionYSkinHeight})
                    .setDuration(0);
        } else {
            setPositionY(background, positionYSkinHeight);
        }

        /**
         * We check if the time stamp is enabled
         */
        if (Settings.hasTimestamp()) {
            // A skin whose height differs from the screen width is handled apart from a square
            // one.
            if (skinBase.mSkinBackground.getMeasuredHeight() != ScreenUtils.width()) {

                if (isSkinChange) {

                    if (isAnimated) {
                        aY = ObjectAnimator.ofFloat(background, "y", new float[]{0, positionYSkinHeight})
                                .setDuration(0);
                    } else {
                        setPositionY(background, positionYSkinHeight);
                    }

                } else {

                    if (isAnimated) {
                        aY = ObjectAnimator.ofFloat(background, "y", new float[]{0, positionY})
                                .setDuration(0);
                    } else {
                        setPositionY(background, positionY);
                    }

                }

                // Shown for every non-square skin except these six names.
                show = !skinName.equals("_1LINE") && !skinName.equals("_2PASKI")
                        && !skinName.equals("_CENTERLINE") && !skinName.equals("_HELLOSPRING")
                        && !skinName.equals("_SUNNYMORNING") && !skinName.equals("_SUNSET");

            } else if (skinName.equals("PANEL_LEFT") || skinName.equals("08-FEELZ_LIKE")
                    || skinName.equals("PANEL_LEFT_COLOR") || skinName.equals("BIG_ICON_COLOR")
                    || skinName.equals("PANEL_LEFT") || skinName.equals("B&W_TEMP")
                    || skinName.equals("BIG_ICON") || skinName.equals("FORECAST_TXT")) {

                if (isAnimated) {
                    aY = ObjectAnimator.ofFloat(background, "y", new float[]{0, positionY})
                            .setDuration(0);
                } else {
                    setPositionY(background, positionY);
                }

                show = true;
            } else {
                show = false;
            }
        } else {
            show = false;
        }

        // Starts whichever y animator was assigned last.
        if (isAnimated && aY != null) {
            aY.start();
        }

        if (show) {
            background.setVisibility(View.VISIBLE);

            // On API level 10 and below, x is also moved: to positionX when shown, and a full
            // screen width to the left when hidden.
            if (Build.VERSION.SDK_INT <= 10) {

                if (isAnimated) {
                    ObjectAnimator.ofFloat(background, "x", new float[]{0, positionX})
                            .setDuration(0).start();
                } else {
                    setPositionX(background, positionX);
                }

            }
        } else {
            // INVISIBLE rather than GONE keeps the overlay's size in layout.
            background.setVisibility(View.INVISIBLE);

            if (Build.VERSION.SDK_INT <= 10) {

                if (isAnimated) {
                    ObjectAnimator.ofFloat(background, "x", new float[]{0, -mWidthScreen})
                            .setDuration(0).start();
                } else {
                    setPositionX(background, -mWidthScreen);
                }

            }
        }
    }
}
