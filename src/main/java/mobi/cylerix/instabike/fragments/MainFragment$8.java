package mobi.cylerix.instabike.fragments;

import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.view.OfflineWidget$ViewListener;

class MainFragment$8 implements OfflineWidget$ViewListener {

    /**
     * Instantiates a view listener.
     *
     * @param fragment the outer class reference
     */
    MainFragment$8(final MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Outer class reference.
     */
    final MainFragment fragment;

    /**
     * The offline refresh is logged to analytics, then the model reloads with false in the slot
     * MainFragment$6 fills from useLastKnownLocation().
     */
    @Override
    public void onRefresh() {

        AnalyticsUtils.sendStatistic("Offline",
                "offline_refresh",
                "");

        fragment.onRefreshModel(false);
    }
}
