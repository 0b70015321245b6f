package mobi.cylerix.instabike.fragments;

import android.view.animation.Animation;

/**
 * Hides the share slider only after its animation finishes; 8 is View.GONE.
 */
class MainFragment$12 implements android.view.animation.Animation.AnimationListener {

    final MainFragment this$0;

    MainFragment$12(MainFragment mainfragment) {
        this$0 = mainfragment;
    }

    public void onAnimationEnd(Animation animation) {
        this$0.mSliderShare.setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
