package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

import android.animation.Animator;

class MainFragment$16 implements Animator.AnimatorListener {

    final MainFragment this$0;

    MainFragment$16(MainFragment mainfragment) {
        this$0 = mainfragment;
    }

    public void onAnimationCancel(Animator animator) {
    }

    /**
     * Hides the list only on normal end; a cancelled animation leaves it visible.
     */
    public void onAnimationEnd(Animator animator) {
        this$0.findViewById(R.id.listSettings).setVisibility(8);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
