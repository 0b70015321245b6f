package mobi.cylerix.instabike.fragments;

import android.animation.ValueAnimator;
import android.view.View;

class MainFragment$17 implements ValueAnimator.AnimatorUpdateListener {

    final MainFragment this$0;
    final View val$view;

    MainFragment$17(MainFragment mainfragment, View view) {
        this$0 = mainfragment;
        val$view = view;
    }

    /**
     * Sets each animated value as the background color; a null view is skipped.
     */
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        if (val$view != null) {
            val$view.setBackgroundColor(((Integer) valueanimator.getAnimatedValue()).intValue());
        }
    }
}
