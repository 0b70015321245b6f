package mobi.cylerix.instabike.fragments;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import mobi.cylerix.instabike.utils.MP4ParserUtils;
import mobi.cylerix.instabike.utils.PhotoUtils;

/**
 * Runs on the thread started in onMediaEncodingCompleted. It writes the location into the encoded
 * file, then hands the sharing step back to the main thread.
 */
class MainFragment$3$1 implements Runnable {

    /**
     * Instantiates a new on encoding completed.
     *
     * @param listener the outer object
     * @param dir      the directory
     * @param original the original file
     * @param encoded  the encoded file
     * @param uri      the uri
     */
    MainFragment$3$1(final MainFragment$3 listener,
            final String dir,
            final String original,
            final String encoded,
            final Uri uri) {

        this.listener = listener;
        this.dir = dir;
        this.original = original;
        this.encoded = encoded;
        this.uri = uri;
    }

    /**
     * Outer class reference.
     */
    final MainFragment$3 listener;

    /**
     * Directory.
     */
    final String dir;

    /**
     * Original file name.
     */
    final String original;

    /**
     * Encoded file name.
     */
    final String encoded;

    /**
     * Uri.
     */
    final Uri uri;

    @Override
    public void run() {

        // Any failure is swallowed so the main-thread step below always runs. Sharing never
        // depends on the location being written.
        try {
            MP4ParserUtils.addXyzBox(dir,
                    original,
                    encoded,
                    PhotoUtils.getOutputMediaFile(4,
                            listener.fragment.getApplicationContext()),
                    listener.fragment.mLocalizationModel.getLatitude(),
                    listener.fragment.mLocalizationModel.getLongitude(),
                    0);
        } catch (Exception e) {
            // location wasn't saved but the video is shared anyway
        }

        // This run executes off the UI thread, so the text, share and progress bar updates must be
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(
                new MainFragment$3$1$1(MainFragment$3$1.this));
    }
}
