/*
 * Moves a network-availability flag into and out of an Intent with action EVENT_NETWORK_CHANGE,
 * with getIntent and the Intent constructor sharing the "isAvailable" key.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class NetworkChangeEvent extends Event {
    public static final String EVENT_NETWORK_CHANGE = "mobi.cylerix.instabike.events.NetworkChangeEvent.EVENT_NETWORK_CHANGE";

    private boolean isAvailable;

    public boolean isAvailable() {
        return isAvailable;
    }

    public NetworkChangeEvent(final Intent intent) {
        // A missing extra reads as false, so the network counts as unavailable.
        isAvailable = intent.getBooleanExtra("isAvailable", false);
    }

    public NetworkChangeEvent(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Intent getIntent() {
        Intent intent = new Intent(EVENT_NETWORK_CHANGE);
        intent.putExtra("isAvailable", isAvailable);
        return intent;
    }
}
