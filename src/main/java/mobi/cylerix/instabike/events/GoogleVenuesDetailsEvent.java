/*
 * Carries a venue reference string into and out of an Intent with action EVENT_DETAILS; getIntent
 * stores it under "reference", the key the Intent constructor reads back.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class GoogleVenuesDetailsEvent extends Event {
    public static final String EVENT_DETAILS = "mobi.cylerix.instabike.events.GoogleVenuesDetailsEvent.EVENT_DETAILS";

    private String reference;

    public String reference() {
        return reference;
    }

    public GoogleVenuesDetailsEvent(final Intent intent) {
        // getStringExtra returns null when the key is absent, so reference() may return null.
        reference = intent.getStringExtra("reference");
    }

    public GoogleVenuesDetailsEvent(String reference) {
        this.reference = reference;
    }

    public Intent getIntent() {
        Intent intent = new Intent(EVENT_DETAILS);
        intent.putExtra("reference", reference);
        return intent;
    }
}
