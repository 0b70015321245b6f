package mobi.cylerix.instabike.fragments;

import android.view.animation.Animation;

import mobi.cylerix.instabike.settings.Constants$shareAction;

/**
 * Defers share processing until the animation ends, so the work does not overlap it.
 */
class MainFragment$19 implements android.view.animation.Animation.AnimationListener {

    final MainFragment this$0;
    final Constants$shareAction val$shareAction;

    MainFragment$19(MainFragment mainfragment, Constants$shareAction shareaction) {
        this$0 = mainfragment;
        val$shareAction = shareaction;
    }

    public void onAnimationEnd(Animation animation) {
        this$0.runPhotoProcessingAndShare(val$shareAction);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
