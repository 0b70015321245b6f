/*
 * Carries no data; getIntent returns a new Intent holding only the EVENT_UNLOCK_FACEBOOK_SKIN
 * action on each call.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class UnlockFacebookEvent extends Event {
    public static final String EVENT_UNLOCK_FACEBOOK_SKIN = "mobi.cylerix.instabike.events.UnlockFacebookEvent.UNLOCK_SKIN";

    public Intent getIntent() {
        return new Intent(EVENT_UNLOCK_FACEBOOK_SKIN);
    }
}
