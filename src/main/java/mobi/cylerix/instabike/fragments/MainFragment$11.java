package mobi.cylerix.instabike.fragments;

import android.view.animation.Animation;

import mobi.cylerix.instabike.utils.ShareUtils;

class MainFragment$11 implements android.view.animation.Animation.AnimationListener {

    final MainFragment this$0;

    MainFragment$11(MainFragment mainfragment) {
        this$0 = mainfragment;
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Runs at animation start so the share buttons are already set when the bar appears.
     */
    public void onAnimationStart(Animation animation) {
        // Video sharing shows the YouTube button and hides Twitter; each change is made only when
        // that app is installed.
        if (this$0.isSharePictureMainMenu()) {
            if (ShareUtils.hasYouTubeApp(this$0.getApplicationContext())) {
                this$0.mBtnShareYouTube.setVisibility(8);
            }
            if (ShareUtils.hasTwitterApp(this$0.getApplicationContext())) {
                this$0.mBtnShareTwitter.setVisibility(0);
            }
        } else
        if (this$0.isShareVideoMainMenu()) {
            if (ShareUtils.hasYouTubeApp(this$0.getApplicationContext())) {
                this$0.mBtnShareYouTube.setVisibility(0);
            }
            if (ShareUtils.hasTwitterApp(this$0.getApplicationContext())) {
                this$0.mBtnShareTwitter.setVisibility(8);
                return;
            }
        }
    }
}
