package mobi.cylerix.instabike.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.cylerix.instabike.events.AddPhotoEvent;
import mobi.cylerix.instabike.events.CameraFilterVisibilityEvent;
import mobi.cylerix.instabike.events.CameraFlashVisibilityEvent;
import mobi.cylerix.instabike.events.CropEnabledEvent;
import mobi.cylerix.instabike.events.GoogleVenuesDetailsEvent;
import mobi.cylerix.instabike.events.OfflineModeEvent;
import mobi.cylerix.instabike.events.RefreshModelEvent;
import mobi.cylerix.instabike.events.SurfaceChangedEvent;

/**
 * A single receiver dispatches several event actions to the fragment. The first matching branch
 * wins, and unknown actions or a null intent do nothing.
 */
class MainFragment$6 extends BroadcastReceiver {

    /**
     * Instantiates the broadcast receiver.
     *
     * @param fragment the outer class
     */
    MainFragment$6(final MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Outer class reference.
     */
    final MainFragment fragment;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.SurfaceChangedEvent.EVENT_SURFACE_CHANGED"))) {
            // Each branch wraps the intent in its event class to read that event's extras before
            // calling the fragment.
            final SurfaceChangedEvent surfaceChangedEvent =
                    new SurfaceChangedEvent(intent);

            // The surface position and size go through together, so the bar colour matches the new
            // surface bounds.
            fragment.setBarBackgroundColor(
                    surfaceChangedEvent.x(),
                    surfaceChangedEvent.y(),
                    surfaceChangedEvent.width(),
                    surfaceChangedEvent.height());
        } else if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.CameraFilterVisibilityEvent.EVENT_VISIBLE"))) {
            final CameraFilterVisibilityEvent cameraFilterVisibilityEvent =
                    new CameraFilterVisibilityEvent(intent);

            fragment.setCameraFilterVisibility(
                    cameraFilterVisibilityEvent.visibility());
        } else if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.CameraFlashVisibilityEvent.EVENT_VISIBLE"))) {
            final CameraFlashVisibilityEvent cameraFlashVisibilityEvent =
                    new CameraFlashVisibilityEvent(intent);

            fragment.setCameraFlashVisibility(
                    cameraFlashVisibilityEvent.visibility());
        } else if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.OfflineModeEvent.EVENT_OFFLINE_MODE"))) {
            final OfflineModeEvent offlineModeEvent =
                    new OfflineModeEvent(intent);

            fragment.onOfflineMode(offlineModeEvent.isInOfflineMode());
        } else if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.RefreshModelEvent.EVENT_REFRESH"))) {
            final RefreshModelEvent refreshModelEvent =
                    new RefreshModelEvent(intent);

            // Forwards the event's useLastKnownLocation flag unchanged.
            fragment.onRefreshModel(refreshModelEvent.useLastKnownLocation());
        } else if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.GoogleVenuesDetailsEvent.EVENT_DETAILS"))) {
            final GoogleVenuesDetailsEvent googleVenuesDetailsEvent =
                    new GoogleVenuesDetailsEvent(intent);

            // Only the venue reference is passed on; fetching the details happens in the fragment.
            fragment.onGetGoogleVenuesDetails(
                    googleVenuesDetailsEvent.reference());
        } else if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.AddPhotoEvent.EVENT_ADD"))) {
            final AddPhotoEvent addPhotoEvent =
                    new AddPhotoEvent(intent);

            fragment.onAddPhoto(addPhotoEvent.isFromGallery());
        } else if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.CropEnabledEvent.EVENT_CROP"))) {
            final CropEnabledEvent cropEnabledEvent =
                    new CropEnabledEvent(intent);

            fragment.onCropEnabledEvent(cropEnabledEvent.isEnabled());
        } else if ((intent != null)
                && (intent.getAction()
                .equals("mobi.cylerix.instabike.events.UnlockFacebookEvent.UNLOCK_SKIN"))) {
            // The unlock action carries no extras, so no event object is built.
            fragment.onUnlockSkinEvent();
        }
    }
}
