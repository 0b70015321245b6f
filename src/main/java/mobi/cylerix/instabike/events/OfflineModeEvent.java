/*
 * Moves an offline-mode flag into and out of an Intent with action EVENT_OFFLINE_MODE; the
 * "isInOfflineMode" key written by getIntent is the one the Intent constructor reads.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class OfflineModeEvent extends Event {
    public static final String EVENT_OFFLINE_MODE = "mobi.cylerix.instabike.events.OfflineModeEvent.EVENT_OFFLINE_MODE";

    private boolean isInOfflineMode;

    public boolean isInOfflineMode() {
        return isInOfflineMode;
    }

    public OfflineModeEvent(final Intent intent) {
        // A missing extra reads as false, so the app is treated as online.
        isInOfflineMode = intent.getBooleanExtra("isInOfflineMode", false);
    }

    public OfflineModeEvent(boolean isInOfflineMode) {
        this.isInOfflineMode = isInOfflineMode;
    }

    public Intent getIntent() {
        Intent intent = new Intent(EVENT_OFFLINE_MODE);
        intent.putExtra("isInOfflineMode", isInOfflineMode);
        return intent;
    }
}
