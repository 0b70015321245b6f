package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

/**
 * Must run on the UI thread because it changes a view.
 */
class MainFragment$22$1 implements Runnable {

    final MainFragment$22 outer;

    MainFragment$22$1(MainFragment$22 fragment_22) {
        this.outer = fragment_22;
    }

    public void run()
    {
        outer.mainFragment.mBtnMenu.setImageResource(R.drawable.button_menu_news);
        // The tag records which drawable is shown, for later comparison.
        outer.mainFragment.mBtnMenu.setTag(R.drawable.button_menu_news);
    }
}
