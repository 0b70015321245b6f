/*
 * Carries a surface's position and size as four ints so they can travel in a broadcast. getIntent
 * packs them under the action EVENT_SURFACE_CHANGED with the extras x, y, width and height, and
 * the Intent constructor reads them back.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class SurfaceChangedEvent extends Event {
    public static final String EVENT_SURFACE_CHANGED = "mobi.cylerix.instabike.events.SurfaceChangedEvent.EVENT_SURFACE_CHANGED";

    private int x;
    private int y;
    private int width;
    private int height;

    public SurfaceChangedEvent(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Inverse of getIntent; a missing extra reads as 0.
     */
    public SurfaceChangedEvent(final Intent intent) {
        x = intent.getIntExtra("x", 0);
        y = intent.getIntExtra("y", 0);
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
    }

    public Intent getIntent() {
        // Receivers match on this action; the extra names must stay the same as those read by the
        // Intent constructor.
        Intent intent = new Intent(EVENT_SURFACE_CHANGED);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        return intent;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
