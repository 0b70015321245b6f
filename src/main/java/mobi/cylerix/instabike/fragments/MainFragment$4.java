package mobi.cylerix.instabike.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.cylerix.instabike.events.NetworkChangeEvent;

/**
 * Turns the network change broadcast into a call to onNetworkChange. Every other action is
 * ignored.
 */
class MainFragment$4 extends BroadcastReceiver {

    /**
     * Instantiates a new network state receiver.
     *
     * @param fragment the outer object for listener
     */
    MainFragment$4(final MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The outer class reference.
     */
    final MainFragment fragment;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.NetworkChangeEvent.EVENT_NETWORK_CHANGE"))) {
            // The event wrapper reads the availability value out of the intent extras.
            final NetworkChangeEvent networkChangeEvent =
                    new NetworkChangeEvent(intent);

            fragment.onNetworkChange(networkChangeEvent.isAvailable());
        }
    }
}
