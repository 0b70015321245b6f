/*
 * Shares one video Uri through the channel chosen at construction, then may add the video to the
 * gallery. hashtags builds a hashtag string from settings, location, time of day and season,
 * copies it to the clipboard, then shows either a toast or a dialog; every toast or dialog path
 * ends in DoExecute. DoExecute runs share, which dispatches on the shareAction, records an
 * analytics event only when the helper reports success, and otherwise shows a not-supported toast.
 * The fragment supplies the activity, the saveGallery flag and the skin name sent with each event.
 */
package mobi.cylerix.instabike.share;

import air.byss.mobi.instabike.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Calendar;

import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants.shareAction;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.PhotoUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.ShareUtils;

public class ShareVideoAction {

  /**
   * Passed to every ShareUtils helper except the YouTube one, which takes no MIME type.
   */
  private static final String MIME = ShareUtils.MIME_VIDEO_MP4;

  private MainFragment mFragment;
  private shareAction mShareMethod;
  private Uri mShareVideoUri;

  public ShareVideoAction(MainFragment fragment, shareAction shareMethod, Uri uri) {
    this.mFragment = fragment;
    this.mShareMethod = shareMethod;
    this.mShareVideoUri = uri;
  }

  /**
   * Returns the application context, or null when the fragment is null or not attached to an
   * activity.
   */
  private Context getContext() {
    FragmentActivity activity = getActivity();
    return activity == null ? null : activity.getApplicationContext();
  }

  private FragmentActivity getActivity() {
    return mFragment == null ? null : mFragment.getActivity();
  }

  /**
   * Shares first, then adds the video to the gallery when the global setting allows it or the
   * fragment's saveGallery flag is set; the gallery step runs whether or not sharing succeeded.
   */
  public void DoExecute() {
    share(mShareVideoUri);

    if (Settings.canSaveSharePhoto() || mFragment.saveGallery) {
      PhotoUtils.addToGallery(getContext(), mShareVideoUri);
    }
  }

  private void share(Uri shareVideoUri) {
    // Starts false, so the default branch and any helper that returns false both reach the
    // not-supported toast below.
    boolean shared = false;
    switch (mShareMethod) {
      case MAIN:
        shared = ShareUtils.shareTo(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Android");
        break;
      case FACEBOOK:
        shared = ShareUtils.shareToFacebook(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Facebook");
        break;
      case INSTAGRAM:
        shared = ShareUtils.shareToInstagram(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Instagram");
        break;
      case MAIL:
        shared = ShareUtils.shareToEmail(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Gmail");
        break;
      case MMS:
        shared = ShareUtils.shareToMMS(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("MMS");
        break;
      case GOOGLE_PLUS:
        shared = ShareUtils.shareToGooglePlus(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("GOOGLE_PLUS");
        break;
      // Returns early with no ShareUtils call: the statistic is always sent, the saved toast is
      // shown, and the not-supported toast is skipped; any gallery insert happens afterwards in
      // DoExecute.
      case GALLERY:
        sendStatistic("Gallery");
        Toast.makeText(getContext(), ResourcesUtils.getString(R.string.video_saved_successfully), Toast.LENGTH_SHORT).show();
        return;
      case FOURSQUARE:
        shared = ShareUtils.shareToFoursquare(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Foursquare");
        break;
      case WHATSAPP:
        shared = ShareUtils.shareToWhatsApp(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("WhatsApp");
        break;
      case TWITTER:
        shared = ShareUtils.shareToTwitter(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Twitter");
        break;
      case FLICKR:
        shared = ShareUtils.shareToFlickr(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Flickr");
        break;
      case WEIBO_SINA:
        shared = ShareUtils.shareToWeiboSina(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Weibo Sina");
        break;
      case WEIBO_TC:
        shared = ShareUtils.shareToWeiboTC(getContext(), shareVideoUri, MIME);
        if (shared) sendStatistic("Weibo TC");
        break;
      case YOU_TUBE:
        shared = ShareUtils.shareToYouTube(getContext(), shareVideoUri);
        if (shared) sendStatistic("YouTube");
        break;
      default:
        break;
    }

    // Reached when the helper returned false or the action had no case of its own.
    if (!shared) {
      Toast.makeText(getContext(), ResourcesUtils.getString(R.string.video_sharing_not_supported), Toast.LENGTH_LONG).show();
    }
  }

  public void hashtags(LocalizationModel locationData) {
    // Basic mode uses only the basic hashtag; otherwise the basic and advanced hashtags are joined
    // with a space.
    String hashtagsText;
    if (Settings.hasHashtagModeBasic()) {
      hashtagsText = Settings.getHashtagBasic();
    } else {
      hashtagsText = Settings.getHashtagBasic() + " " + Settings.getHashtagAdvanced();
    }

    // Spaces are stripped and the text lowercased, so a city "New York" becomes "#newyork".
    hashtagsText += " #" + locationData.getCurrentCity().replaceAll(" ", "").toLowerCase()
        + " #" + locationData.getCountry().replaceAll(" ", "").toLowerCase();

    Calendar cal = Calendar.getInstance();
    int hours = cal.get(Calendar.HOUR_OF_DAY);
    // Calendar.MONTH is zero-based, so adding one gives 1 to 12 to match the season boundaries
    // below.
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DATE);

    // HOUR_OF_DAY runs 0 to 23, so night covers 20:00 to 04:59; hour 4 gives #night and hour 5
    // gives #day.
    if ((hours >= 20 && hours <= 24) || hours < 5)
      hashtagsText += " #night";
    else
      hashtagsText += " #day";

    // Only latitudes of at least 21 or at most -21 get a season tag; values in between get none.
    // Boundaries are tested in order, so 21 March fails the first test (day < 21 is false) and
    // passes month < 6, giving #spring in the north.
    if (locationData.getLatitude() >= 21) {
          /*
           * Northern Hemisphere
           */
      if (month < 3 || (month == 3 && day < 21)) {
        hashtagsText += " #winter";
      } else if (month < 6 || (month == 6 && day < 22)) {
        hashtagsText += " #spring";
      } else if (month < 9 || (month == 9 && day < 24)) {
        hashtagsText += " #summer";
      } else if (month < 12 || (month == 12 && day < 22)) {
        hashtagsText += " #autumn";
      } else {
        hashtagsText += " #winter";
      }
    } else if (locationData.getLatitude() <= -21) {
          /*
           * Southern Hemisphere
		   */
      if (month < 3 || (month == 3 && day < 21)) {
        hashtagsText += " #summer";
      } else if (month < 6 || (month == 6 && day < 22)) {
        hashtagsText += " #autumn";
      } else if (month < 9 || (month == 9 && day < 23)) {
        hashtagsText += " #winter";
      } else if (month < 12 || (month == 12 && day < 22)) {
        hashtagsText += " #spring";
      } else {
        hashtagsText += " #summer";
      }
    }

    // The country code is appended, lowercased, only when the location reports one.
    if (locationData.hasCountryCode()) {
      hashtagsText += " #" + locationData.getCountryCode().toLowerCase();
    }

    //save to clipboard
    try {
      // API levels above 10 use the content ClipboardManager with ClipData; older levels use the
      // text ClipboardManager. Any exception is swallowed, so a clipboard failure does not stop
      // the sharing flow below.
      if (Build.VERSION.SDK_INT > 10) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Hashtags", hashtagsText);
        clipboard.setPrimaryClip(clip);
      } else {
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(hashtagsText);
      }
    } catch (Exception ex) {
    }

    //show hashtags
    if (!Settings.canShowHashtags()) {
      // With the dialog turned off, a toast with the same message replaces it and sharing starts
      // at once.
      Toast.makeText(getContext(), ResourcesUtils.getString(R.string.hashtag_dialog_message), Toast.LENGTH_LONG).show();
      DoExecute();
    } else {
      new AlertDialog.Builder(getActivity())
              .setTitle(R.string.hashtag_dialog_title)
              .setMessage(R.string.hashtag_dialog_message)
              .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  DoExecute();
                }
              })
              .setNegativeButton(R.string.hashtag_dialog_dont_show, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // This branch runs only while canShowHashtags is true, so the toggle sets it
                  // false and later calls take the toast path; sharing still proceeds.
                  Settings.setCanShowHashtags(!Settings.canShowHashtags());
                  DoExecute();
                }
              })
              .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                  // Cancelling the dialog also shares, so no path through the dialog abandons the
                  // share.
                  DoExecute();
                }
              }).show();
    }
  }

  private void sendStatistic(String itemName) {
    // Event category is "ShareVideo", action is the channel name, label is the current skin name,
    // and the value is null.
    EasyTracker.getInstance(getContext()).send(MapBuilder.createEvent("ShareVideo", itemName,
        mFragment.mSkinsManager.getActualSkin().getSkinName(), null).build());
  }

}
