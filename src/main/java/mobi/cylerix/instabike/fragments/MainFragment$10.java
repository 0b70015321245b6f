package mobi.cylerix.instabike.fragments;

import android.view.animation.Animation;

/**
 * Hides the camera menu only once its animation ends, so the slide-out stays visible.
 */
class MainFragment$10 implements android.view.animation.Animation.AnimationListener {

    final MainFragment this$0;

    MainFragment$10(MainFragment mainfragment) {
        this$0 = mainfragment;
    }

    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE, so the menu stops taking layout space and touches.
        this$0.mCameraMenu.setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
