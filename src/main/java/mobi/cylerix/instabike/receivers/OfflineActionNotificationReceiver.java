/*
 * Handles a share broadcast for a file saved while offline and opens the matching share screen.
 * onReceive reads the file path, MIME type, target medium and skin name from extras, and
 * getShareToIntent picks a ShareUtils builder by medium name, falling back to a plain ACTION_SEND
 * intent. The activity starts only if something on the device can resolve the intent, and
 * sendStatistic logs the share to analytics just before that.
 */
package mobi.cylerix.instabike.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.ShareUtils;

public class OfflineActionNotificationReceiver extends BroadcastReceiver {
    public static final String INTENT_ACTION_SHARE = "OFFLINE_ACTION_SHARE";
    @Override
    public void onReceive(Context context, Intent intent) {
        ResourcesUtils.initializeWithResources(context.getResources());
        // Any other action, or none, is ignored; the null check comes first so equals is never
        // called on null.
        if(intent.getAction() != null && intent.getAction().equals(INTENT_ACTION_SHARE)) {
            // The "file" extra must be present, since new File(null) throws a
            // NullPointerException.
            File offlineFile = new File(intent.getStringExtra("file"));
            String mime = intent.getStringExtra("mime");
            String shareMedium = intent.getStringExtra("shareTo");
            String skinName = intent.getStringExtra("skinName");

            Intent shareTo = getShareToIntent(context, offlineFile, mime, shareMedium);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            shareTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The statistic is sent only when an activity can take the intent, so shares that
            // cannot open are not counted.
            if(ShareUtils.canResolveActivity(context, shareTo)) {
                sendStatistic(context, shareMedium, skinName, mime);
                context.startActivity(shareTo);
            }
        }
    }

    /**
     * Returns intent ready to share file
     * This will be used if some of share mediums
     * doesn't have handler on user device
     * */
    private Intent getShareIntent(File file, String mime) {
        // initialize and set intent to share file
        // with generic sharing method
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setType(mime);

        return intent;
    }

    /**
     * Maps the medium name to a ShareUtils builder; shareMedium must not be null, and an unknown
     * name or a builder returning null both end in the generic intent from getShareIntent.
     */
    private Intent getShareToIntent(Context context, File f, String mime, String shareMedium) {
        Uri uri = Uri.fromFile(f);
        Intent shareIntent = null;
        if(shareMedium.equals("FACEBOOK")) {
            shareIntent = ShareUtils.getShareToFacebook(context, uri, mime);
        } else if(shareMedium.equals("INSTAGRAM")) {
            shareIntent = ShareUtils.getShareToInstagram(context, uri, mime);
        } else if(shareMedium.equals("MAIL")) {
            shareIntent = ShareUtils.getShareToEmail(context, uri, mime);
        } else if(shareMedium.equals("MMS")) {
            shareIntent  = ShareUtils.getShareToMMS(context, uri, mime);
        } else if(shareMedium.equals("GOOGLE_PLUS")) {
            shareIntent = ShareUtils.getShareToGooglePlus(context, uri, mime);
        } else if(shareMedium.equals("FOURSQUARE")) {
            shareIntent = ShareUtils.getShareToFoursquare(context, uri, mime);
        } else if(shareMedium.equals("WHATSAPP")) {
            shareIntent = ShareUtils.getShareToWhatsApp(context, uri, mime);
        } else if(shareMedium.equals("TWITTER")) {
            shareIntent = ShareUtils.getShareToTwitter(context, uri, mime);
        } else if(shareMedium.equals("FLICKR")) {
            shareIntent = ShareUtils.getShareToFlickr(context, uri, mime);
        } else if(shareMedium.equals("WEIBO_SINA")) {
            shareIntent = ShareUtils.getShareToWeiboSina(context, uri, mime);
        } else if(shareMedium.equals("WEIBO_TC")) {
            shareIntent = ShareUtils.getShareToWeiboTC(context, uri, mime);
        }

        // if no specific share intent is available
        // fall back to the generic share intent
        if(shareIntent == null) {
            shareIntent = getShareIntent(f, mime);
        }


        return shareIntent;
    }

    private void sendStatistic(Context context, String shareMedium, String skinName, String mime) {
        // "Android" stays as the label for any medium not listed below, matching the generic
        // fallback intent.
        String shareTo = "Android";
        if(shareMedium.equals("FACEBOOK")) {
            shareTo = "Facebook";
        } else if(shareMedium.equals("INSTAGRAM")) {
            shareTo = "Instagram";
        } else if(shareMedium.equals("MAIL")) {
            // The "MAIL" medium is logged under the label "Gmail", and "WEIBO_TC" below becomes
            // "Weibo TC".
            shareTo = "Gmail";
        } else if(shareMedium.equals("MMS")) {
            shareTo = "MMS";
        } else if(shareMedium.equals("GOOGLE_PLUS")) {
            shareTo = "GOOGLE_PLUS";
        } else if(shareMedium.equals("FOURSQUARE")) {
            shareTo = "Foursquare";
        } else if(shareMedium.equals("WHATSAPP")) {
            shareTo = "WhatsApp";
        } else if(shareMedium.equals("TWITTER")) {
            shareTo = "Twitter";
        } else if(shareMedium.equals("FLICKR")) {
            shareTo = "Flickr";
        } else if(shareMedium.equals("WEIBO_SINA")) {
            shareTo = "Weibo Sina";
        } else if(shareMedium.equals("WEIBO_TC")) {
            shareTo = "Weibo TC";
        }

        String itemName;
        // Only the exact type "image/jpeg" counts as a picture; any other value, for example
        // "image/png" or "video/mp4", is logged as ShareVideoOffline, and a null mime throws here.
        if(mime.equals("image/jpeg")) {
            itemName = "SharePictureOffline";
        }
        else {
            itemName = "ShareVideoOffline";
        }

        AnalyticsUtils.sendStatistic(context, itemName, shareTo, skinName);
    }
}
