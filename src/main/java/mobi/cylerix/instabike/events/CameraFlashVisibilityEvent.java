/*
 * Carries an int visibility value into and out of an Intent; the action string differs from the
 * filter event's, so receivers can tell the two apart despite the matching constant name.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class CameraFlashVisibilityEvent extends Event {
    public static final String EVENT_VISIBLE = "mobi.cylerix.instabike.events.CameraFlashVisibilityEvent.EVENT_VISIBLE";

    private int visibility;

    public int visibility() {
        return visibility;
    }

    public CameraFlashVisibilityEvent(final Intent intent) {
        // If the extra is absent the value falls back to 0.
        visibility = intent.getIntExtra("visibility", 0);
    }

    public CameraFlashVisibilityEvent(int visibility) {
        this.visibility = visibility;
    }

    public Intent getIntent() {
        Intent intent = new Intent(EVENT_VISIBLE);
        intent.putExtra("visibility", visibility);
        return intent;
    }
}
