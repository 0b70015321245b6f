/*
 * Persists the paths of the last photo and video files, and their Uris, in a private
 * SharedPreferences file, and asks the media scanner to index a video. initializeWithContext must
 * run before any store or get call, because each one reaches the static mContext through
 * getSharedPreferences and throws NullPointerException while it is unset. Each store writes one
 * string key with commit, and the matching get turns it back into a File or Uri, or returns null
 * when nothing was stored.
 */
package mobi.cylerix.instabike.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public final class StorageUtils {
        
    private static final String STORAGE_NAME = "mobi.cylerix.instabike.utils.StorageUtils";      
    private static final String KEY_PHOTO_GALLERY_FILE = "KEY_PHOTO_GALLERY_FILE";
    private static final String KEY_VIDEO_GALLERY_FILE = "KEY_VIDEO_GALLERY_FILE";
    private static final String KEY_PHOTO_GALLERY_URI = "KEY_PHOTO_GALLERY_URI";
    private static final String KEY_VIDEO_GALLERY_URI = "KEY_VIDEO_GALLERY_URI";
    
    /**
     * Whatever Context is passed in stays referenced statically for as long as the class is
     * loaded, so passing an Activity keeps that Activity reachable.
     */
    private static Context mContext;
    
    public static void initializeWithContext(final Context pContext) {
        mContext = pContext;
    }
    
    public static void storePhotoGalleryFile(final File pFile) {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PHOTO_GALLERY_FILE, pFile.getAbsolutePath());
        // commit writes synchronously on the calling thread; its boolean result is not checked
        // here.
        editor.commit();
    }
    
    public static void storePhotoGalleryUri(final Uri pUri) {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PHOTO_GALLERY_URI, pUri.toString());
        editor.commit();
    }
    
    public static void storeVideoGalleryUri(final Uri pUri) {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_VIDEO_GALLERY_URI, pUri.toString());
        editor.commit();
    }
    
    public static File getStoredPhotoGalleryFile() {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final String path = sharedPreferences.getString(KEY_PHOTO_GALLERY_FILE, null);
        // A missing key yields null; the File is built from the stored path without checking that
        // the file still exists.
        return path != null ? new File(path) : null;
    }
    
    public static Uri getStoredPhotoGalleryUri() {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final String uriString = sharedPreferences.getString(KEY_PHOTO_GALLERY_URI, null);
        return uriString != null ? Uri.parse(uriString) : null;
    }
    
    public static Uri getStoredVideoGalleryUri() {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final String uriString = sharedPreferences.getString(KEY_VIDEO_GALLERY_URI, null);
        return uriString != null ? Uri.parse(uriString) : null;
    }
    
    public static void storeVideoGalleryFile(final File pFile) {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_VIDEO_GALLERY_FILE, pFile.getAbsolutePath());
        editor.commit();
    }
    
    public static File getStoredVideoGalleryFile() {
        final SharedPreferences sharedPreferences = getSharedPreferences();
        final String path = sharedPreferences.getString(KEY_VIDEO_GALLERY_FILE, null);
        return path != null ? new File(path) : null;
    }
    
    public static void addVideoToGallery(final Context pContext, final File pFile) {
        // Passing the path with type video/mp4 lets the scanner add it to the media store; the
        // null callback means the caller is not told when scanning finishes.
        MediaScannerConnection.scanFile(pContext, new String[] { pFile.getAbsolutePath() }, new String[] { "video/mp4" }, null);
    }
    
    private static SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }
    
}
