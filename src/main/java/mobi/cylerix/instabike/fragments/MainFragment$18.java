package mobi.cylerix.instabike.fragments;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu$OnClosedListener;

/**
 * Closing the menu triggers no action here.
 */
class MainFragment$18 implements SlidingMenu$OnClosedListener {

    final MainFragment this$0;

    MainFragment$18(MainFragment fragment) {
        this$0 = fragment;
    }

    public void onClosed() {
    }
}
