/*
 * Animates between two ARGB colours with ArgbEvaluator for the given duration and reports each
 * frame's colour to the callback. Exceptions while creating or starting the animator go to the
 * callback's onException.
 */
package mobi.cylerix.instabike.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import mobi.cylerix.instabike.interfaces.Callback;

public final class AnimationUtils
{
	// Passes every intermediate colour from "from" to "to" to the callback's onSuccess.
	public static void animateColor(long duration, int from, int to, final Callback<Integer> callback)
	{
		try
		{
			ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
			animator.setDuration(duration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					// ArgbEvaluator yields an Integer colour, so the cast holds for the boxed ints
					// passed to ofObject.
					callback.onSuccess((Integer) animation.getAnimatedValue());
				}
			});
			animator.start();
		}
		catch (Exception e)
		{
			callback.onException(e);
		}
	}
}
