/*
 * Moves a flag saying whether a refresh may use the last known location into and out of an Intent
 * with action EVENT_REFRESH, keyed by "useLastKnownLocation".
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class RefreshModelEvent extends Event {
    public static final String EVENT_REFRESH = "mobi.cylerix.instabike.events.RefreshModelEvent.EVENT_REFRESH";
    private boolean useLastKnownLocation;

    public boolean useLastKnownLocation() {
        return useLastKnownLocation;
    }

    public RefreshModelEvent(final Intent intent) {
        // Unlike the other events here, the default is true, so an Intent without the extra still
        // allows the last known location.
        useLastKnownLocation = intent.getBooleanExtra("useLastKnownLocation", true);
    }

    public RefreshModelEvent(boolean useLastKnownLocation) {
        this.useLastKnownLocation = useLastKnownLocation;
    }

    public Intent getIntent() {
        Intent intent = new Intent(EVENT_REFRESH);
        intent.putExtra("useLastKnownLocation", useLastKnownLocation);
        return intent;
    }
}
