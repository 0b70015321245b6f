package mobi.cylerix.instabike.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainFragment$5 extends BroadcastReceiver {

    /**
     * Instantiates the broadcast receiver.
     *
     * @param fragment the outer class
     */
    MainFragment$5(final MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Outer class reference.
     */
    final MainFragment fragment;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Only this exact action string, with its mobi.cylerix.instaweather prefix, triggers a tick.
        // Any other action is ignored.
        if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instaweather.events.TimerEvent.EVENT_TICK"))) {
            fragment.onTimerTickEvent();
        }
    }
}
