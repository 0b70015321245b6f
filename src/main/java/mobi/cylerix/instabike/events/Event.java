/*
 * Base for event types that each turn their data into an Intent through getIntent.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public abstract class Event {
    public abstract Intent getIntent();
}
