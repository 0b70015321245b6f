package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.widget.Toast;

import mobi.cylerix.instabike.camera.PhotoProcessing$PhotoProcessinglistener;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.PhotoUtils;

/**
 * Receives photo processing results; a null application context means nothing is touched.
 */
class MainFragment$21$1 implements PhotoProcessing$PhotoProcessinglistener {

    final MainFragment$21 outer;

    MainFragment$21$1(MainFragment$21 fragment_21) {
        this.outer = fragment_21;
    }

    public void onPhotoProcessingError(int i)
    {
        Context context = this.outer.this$0.getApplicationContext();
        if (context != null) {
            // Every error code is reported as out of memory; gc is only a hint before the toast.
            System.gc();
            Toast.makeText(context, R.string.error_out_of_memory, Toast.LENGTH_SHORT).show();
            // Buttons come back and the drawing cache is turned off, so a retry starts clean.
            outer.this$0.buttonsOn();
            this.outer.this$0.mLayoutForeground.setDrawingCacheEnabled(false);
        }
    }

    public void onPostExecute()
    {
        Context context = this.outer.this$0.getApplicationContext();
        if (context != null) {
            this.outer.this$0.buttonsOn();
            // This matches the condition under which the file is kept rather than deleted.
            if (Settings.canSaveSharePhoto() || this.outer.this$0.saveGallery) {

                PhotoUtils.addToGallery(context, this.outer.this$0.pictureFile2);

                LocalizationModel loc = ModelFacade.getLocalizationModel();

                // EXIF gets the current latitude, longitude and elevation from the localization
                // model.
                PhotoUtils.saveExifPhoto(this.outer.this$0.pictureFile2.getAbsolutePath(), loc.getLatitude(),
                        loc.getLongitude(), loc.getElevation());
            }
        }
    }
}
