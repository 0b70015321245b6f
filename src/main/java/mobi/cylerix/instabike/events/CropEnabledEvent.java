/*
 * Moves a crop on/off flag into and out of an Intent with action EVENT_CROP, using the "isEnabled"
 * extra on both sides of the round trip.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class CropEnabledEvent extends Event {
    public static final String EVENT_CROP = "mobi.cylerix.instabike.events.CropEnabledEvent.EVENT_CROP";

    private boolean isEnabled;

    public CropEnabledEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public CropEnabledEvent(final Intent intent) {
        // A missing extra reads as false, so crop counts as disabled.
        isEnabled = intent.getBooleanExtra("isEnabled", false);
    }

    public Intent getIntent() {
        Intent intent = new Intent(EVENT_CROP);
        intent.putExtra("isEnabled", isEnabled);
        return intent;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
