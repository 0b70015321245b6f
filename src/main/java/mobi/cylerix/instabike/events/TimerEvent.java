/*
 * Carries no data; getIntent builds a new Intent with only the EVENT_TICK action.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class TimerEvent extends Event {
    public static final String EVENT_TICK = "mobi.cylerix.instaweather.events.TimerEvent.EVENT_TICK";

    public Intent getIntent() {
        return new Intent(EVENT_TICK);
    }
}
