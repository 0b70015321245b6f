/*
 * Moves one flag, whether the photo comes from the gallery, into and out of an Intent with action
 * EVENT_ADD; getIntent and the Intent constructor share the "isFromGallery" key.
 */
package mobi.cylerix.instabike.events;

import android.content.Intent;

public class AddPhotoEvent extends Event {
    public static final String EVENT_ADD = "mobi.cylerix.instabike.events.AddPhotoEvent.EVENT_ADD";

    private boolean isFromGallery;

    public AddPhotoEvent(boolean isFromGallery) {
        this.isFromGallery = isFromGallery;
    }

    public AddPhotoEvent(final Intent intent) {
        // An Intent without the extra reads as false, meaning not from the gallery.
        isFromGallery = intent.getBooleanExtra("isFromGallery", false);
    }

    public Intent getIntent() {
        Intent intent = new Intent(EVENT_ADD);
        intent.putExtra("isFromGallery", isFromGallery);
        return intent;
    }

    public boolean isFromGallery() {
        return isFromGallery;
    }
}
