/*
 * Wraps one photo file as a file Uri and sends it to a chosen app. Each shareX method asks
 * ShareUtils for that app's intent and passes it to share, which appends the hashtags to the
 * caption, starts the activity and logs an analytics event named after the app. A null intent
 * means that app cannot be used, and only a toast is shown. shareGallery and sharePost do not go
 * through share.
 */
package mobi.cylerix.instabike.share;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.PageIndicator;
import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.ShareUtils;

/**
 * Shares one picture file to the chosen app, the photo twin of ShareVideoAction. The hashtags are
 * added to the caption the ShareUtils intent carries.
 */
public class AndroidIntent
{

	/**
	 * The same JPEG MIME type is passed to every ShareUtils builder and to shareTo.
	 */
	private static final String MIME = ShareUtils.MIME_IMAGE_JPEG;

	private Context mContext;
	private Uri mPhotoUri;
	private String mHashtags;

	public AndroidIntent(Context context, String photoPath, String hashtags, PageIndicator indicator, double latitude, double longitude)
	{
		mContext = context;
		mPhotoUri = Uri.fromFile(new File(photoPath));
		mHashtags = hashtags;
	}

	public void shareFacebook()
	{
		share(ShareUtils.getShareToFacebook(mContext, mPhotoUri, MIME), Constants.SHARE_APP_FACEBOOK);
	}

	public void shareTwitter()
	{
		share(ShareUtils.getShareToTwitter(mContext, mPhotoUri, MIME), Constants.SHARE_APP_TWITTER);
	}

	public void shareInstagram()
	{
		share(ShareUtils.getShareToInstagram(mContext, mPhotoUri, MIME), Constants.SHARE_APP_INSTAGRAM);
	}

	public void shareFoursquare()
	{
		share(ShareUtils.getShareToFoursquare(mContext, mPhotoUri, MIME), Constants.SHARE_APP_FOURSQUARE);
	}

	public void shareWhatsApp()
	{
		share(ShareUtils.getShareToWhatsApp(mContext, mPhotoUri, MIME), Constants.SHARE_APP_WHATS_APP);
	}

	public void shareMMS()
	{
		share(ShareUtils.getShareToMMS(mContext, mPhotoUri, MIME), Constants.SHARE_APP_MMS);
	}

	public void shareGooglePlus()
	{
		share(ShareUtils.getShareToGooglePlus(mContext, mPhotoUri, MIME), Constants.SHARE_APP_GOOGLE_PLUS);
	}

	public void shareFlickr()
	{
		share(ShareUtils.getShareToFlickr(mContext, mPhotoUri, MIME), Constants.SHARE_APP_FLICKR);
	}

	public void shareMail()
	{
		share(ShareUtils.getShareToEmail(mContext, mPhotoUri, MIME), Constants.SHARE_APP_EMAIL);
	}

	public void shareWeiboSina()
	{
		share(ShareUtils.getShareToWeiboSina(mContext, mPhotoUri, MIME), Constants.SHARE_APP_WEIBO_SINA);
	}

	public void shareWeiboTc()
	{
		share(ShareUtils.getShareToWeiboTC(mContext, mPhotoUri, MIME), Constants.SHARE_APP_WEIBO_TC);
	}

	/**
	 * YouTube takes only videos.
	 */
	public void shareYouTube()
	{
		// A null intent makes share show the not-supported toast and log nothing.
		share(null, Constants.SHARE_APP_YOU_TUBE);
	}

	/**
	 * The file itself is kept in the gallery by the caller (saveGallery).
	 */
	public void shareGallery()
	{
		// Logs the gallery share and confirms with a toast; no intent is started.
		AnalyticsUtils.sendStatistic(Constants.GAI_CATEGORY_SHARE, Constants.SHARE_APP_GALLERY, "");
		Toast.makeText(mContext, ResourcesUtils.getString(R.string.photo_saved_successfully), Toast.LENGTH_SHORT).show();
	}

	public void sharePost()
	{
		// shareTo's boolean decides the outcome: true logs the main share, false shows the
		// not-supported toast.
		if (ShareUtils.shareTo(mContext, mPhotoUri, MIME))
		{
			AnalyticsUtils.sendStatistic(Constants.GAI_CATEGORY_SHARE, Constants.SHARE_APP_MAIN, "");
		}
		else
		{
			Toast.makeText(mContext, ResourcesUtils.getString(R.string.photo_sharing_not_supported), Toast.LENGTH_LONG).show();
		}
	}

	private void share(Intent intent, String appName)
	{
		if (intent == null)
		{
			Toast.makeText(mContext, ResourcesUtils.getString(R.string.photo_sharing_not_supported), Toast.LENGTH_LONG).show();
			return;
		}
		// Both text keys get the hashtags, so an app reading either the general text or an SMS
		// body shows them.
		addHashtags(intent, Intent.EXTRA_TEXT);
		addHashtags(intent, "sms_body");
		mContext.startActivity(intent);
		// This is logged only after startActivity returns, so a start that throws is never
		// counted.
		AnalyticsUtils.sendStatistic(Constants.GAI_CATEGORY_SHARE, appName, "");
	}

	private void addHashtags(Intent intent, String key)
	{
		String caption = intent.getStringExtra(key);
		// Nothing is added when the intent has no caption under this key or no hashtags were
		// given. Example: caption "My ride" with hashtags "#bike" gives "My ride #bike".
		if (caption != null && mHashtags != null)
		{
			intent.putExtra(key, caption + " " + mHashtags);
		}
	}
}
