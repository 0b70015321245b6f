/*
 * Before each measure pass, works out the room for text from the max width and height and any
 * bounding measure spec, minus compound padding. If the text fits at mMaxTextSize it keeps that
 * size; otherwise it binary-searches down to MIN_TEXT_SIZE for the largest size that fits. It
 * applies the result in pixels through super.setTextSize, so mMaxTextSize is not changed, and then
 * lets TextView measure. isFitting lays the text out on a copy of the paint.
 */
package mobi.cylerix.instabike.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shrinks its text until it fits its max width, max height and max lines; the size
 * set through setTextSize is the largest it uses.
 */
public class AutoScaleTextView extends TextView
{
	private static final float MIN_TEXT_SIZE = 2f;

	private float mMaxTextSize;

	public AutoScaleTextView(Context context)
	{
		super(context);
		// TextView's current size, in pixels, is the ceiling until setTextSize is called.
		mMaxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size)
	{
		// Stored in pixels: 20 sp at a scaled density of 2 gives 40 px.
		mMaxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
		super.setTextSize(unit, size);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getMaxWidth();
		// An UNSPECIFIED spec carries no size, so only getMaxWidth bounds the width then.
		if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED)
		{
			width = Math.min(width, View.MeasureSpec.getSize(widthMeasureSpec));
		}
		int height = getMaxHeight();
		if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED)
		{
			height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
		}

		width -= getCompoundPaddingLeft() + getCompoundPaddingRight();
		height -= getCompoundPaddingTop() + getCompoundPaddingBottom();

		// With no room or empty text, the size is left as it is.
		if (width > 0 && height > 0 && getText().length() > 0)
		{
			float size = mMaxTextSize;
			if (!isFitting(size, width, height))
			{
				// binary search for the largest size that fits
				float low = MIN_TEXT_SIZE;
				float high = mMaxTextSize;
				// Stops once the range is under half a pixel: from 2 to 40 px that takes 7
				// halvings, since 38 / 128 ≈ 0.3. If nothing fits, low stays at 2.
				while (high - low > 0.5f)
				{
					float middle = (low + high) / 2;
					if (isFitting(middle, width, height))
					{
						low = middle;
					}
					else
					{
						high = middle;
					}
				}
				size = low;
			}
			if (size != getTextSize())
			{
				// Calls super so that mMaxTextSize is kept as the ceiling for later measures.
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean isFitting(float size, int width, int height)
	{
		// A copy, so that trying sizes does not change the paint the view draws with.
		TextPaint paint = new TextPaint(getPaint());
		paint.setTextSize(size);
		CharSequence text = getText();

		if (getMaxLines() == 1)
		{
			// One line fits when its full width and one line's spacing both fit.
			return Layout.getDesiredWidth(text, paint) <= width && paint.getFontSpacing() <= height;
		}

		// Wraps at width, so the text fits when its line count and total height stay within the
		// limits.
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		return layout.getLineCount() <= getMaxLines() && layout.getHeight() <= height;
	}
}
