/*
 * Launches Android ACTION_SEND share intents that hand a photo or video Uri either to one specific
 * installed app or to the system chooser, and reports whether each launch happened. Each
 * getShareTo... builder fills an intent with the mime type, a subject, a made-by text looked up
 * through ResourcesUtils and the file as EXTRA_STREAM. It then binds the intent to one package
 * with setPackage and returns it only if canResolveActivity finds a handler, else null. The
 * matching shareTo... wrapper starts a non-null intent and returns true, or starts nothing and
 * returns false. hasPackage and the has...App checks separately answer whether a package is
 * installed and enabled; every method is static and takes the caller's Context.
 */
package mobi.cylerix.instabike.utils;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class ShareUtils {
	
	// packages
	public static final String PACKAGE_FACEBOOK_APP = "com.facebook.katana";
	/**
	 * The package names below are used by the has...App checks and by setPackage, so an intent
	 * built with one of them can only go to that single app; a name that is not installed makes
	 * the matching getShareTo... builder return null.
	 */
	public static final String PACKAGE_TWITTER_APP = "com.twitter.android";
	public static final String PACKAGE_INSTAGRAM_APP = "com.instagram.android";
	public static final String PACKAGE_MMS_APP = "com.android.mms";
	public static final String PACKAGE_GOOGLE_TALK_APP = "com.google.android.talk";
	public static final String PACKAGE_GOOGLE_PLUS_APP = "com.google.android.apps.plus";
	public static final String PACKAGE_FLICKR_APP = "com.yahoo.mobile.client.android.flickr";
	public static final String PACKAGE_GOOGLE_GMAIL_APP = "com.google.android.gm";
	public static final String PACKAGE_MAIL_APP = "com.android.mail";
	public static final String PACKAGE_FOURSQUARE_APP = "com.joelapenna.foursquared";
	public static final String PACKAGE_WHATSAPP_APP = "com.whatsapp";
	public static final String PACKAGE_WEIBO_SINA_APP = "com.sina.weibo";
	public static final String PACKAGE_WEIBO_TC_APP = "com.tencent.WBlog";
	public static final String PACKAGE_YOU_TUBE_APP = "com.google.android.youtube";
	
	// mime types
	public static final String MIME_IMAGE_JPEG = "image/jpeg";
	/**
	 * MIME_VIDEO_MP4 is the only mime type the builders compare against, using exact,
	 * case-sensitive equals, so any other string, including MIME_IMAGE_JPEG or "video/MP4", takes
	 * the photo text branch.
	 */
	public static final String MIME_VIDEO_MP4 = "video/mp4";
	
	// installed and enabled checks
	public static boolean hasPackage(final Context pContext, final String pPackage) {
		// Starts false, so a package that is not installed, signalled by NameNotFoundException
		// from either lookup, yields false; an installed package yields its
		// ApplicationInfo.enabled flag, so a disabled app also counts as absent.
		boolean hasPackage = false;
		try {
			pContext.getPackageManager().getPackageInfo(pPackage, 0);
			final ApplicationInfo applicationInfo = pContext.getPackageManager().getApplicationInfo(pPackage, 0);
			hasPackage = applicationInfo.enabled;
		} catch (final PackageManager.NameNotFoundException e) {
			hasPackage = false;
		}
		
		return hasPackage;
	}
	/**
	 * Each has...App check below only delegates to hasPackage with its package constant and so
	 * shares its installed-and-enabled rule.
	 */
	public static boolean hasFacebookApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_FACEBOOK_APP);
	}
	public static boolean hasTwitterApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_TWITTER_APP);
	}
	public static boolean hasInstagramApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_INSTAGRAM_APP);
	}
	public static boolean hasMMSApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_MMS_APP);
	}
	public static boolean hasGoogleTalkApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_GOOGLE_TALK_APP);
	}
	public static boolean hasGooglePlusApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_GOOGLE_PLUS_APP);
	}
	public static boolean hasFlickrApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_FLICKR_APP);
	}
	public static boolean hasGMailApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_GOOGLE_GMAIL_APP);
	}
	public static boolean hasMailApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_MAIL_APP);
	}
	public static boolean hasFoursquareApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_FOURSQUARE_APP);
	}
	public static boolean hasWhatsAppApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_WHATSAPP_APP);
	}
	public static boolean hasWeiboSinaApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_WEIBO_SINA_APP);
	}
	public static boolean hasWeiboTcApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_WEIBO_TC_APP);
	}
	public static boolean hasYouTubeApp(final Context pContext) {
		return hasPackage(pContext, PACKAGE_YOU_TUBE_APP);
	}
	
	// send to all
	public static boolean shareTo(final Context pContext, final Uri pFileUri, final String pMimeType) {
		// Offers the file to every app that accepts the mime type through the system chooser,
		// attaching only a subject and the stream Uri, without the made-by text the targeted
		// builders add; returns false and starts nothing when even the chooser does not resolve.
		boolean canShare = false;
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an Activity,
		// such as an application Context; without it the framework throws when started from such a
		// context.
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		// The chooser title depends on the mime type: exactly MIME_VIDEO_MP4 gives "Share Video",
		// anything else gives "Share Image"; a null pMimeType throws NullPointerException here.
		final Intent chooserIntent = Intent.createChooser(sharedIntent, pMimeType.equals(MIME_VIDEO_MP4) ? "Share Video" : "Share Image");
		// The flag is set again on the chooser because the chooser, not sharedIntent, is the
		// intent handed to startActivity.
		chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (canResolveActivity(pContext, chooserIntent)) {
			pContext.startActivity(chooserIntent);
			canShare = true;
		}
		
		return canShare;
	}
	
	/**
	 * Each shareTo... method below follows one pattern: ask the matching getShareTo... builder,
	 * start the intent and report true if it is non-null, otherwise start nothing and return
	 * false, so a caller can fall back, for example to shareTo, when the target app is missing.
	 */
	public static boolean shareToFacebook(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToFacebook(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			// True only means the intent was handed to startActivity, not that the target app
			// completed the share.
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	public static boolean shareToInstagram(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToInstagram(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	/**
	 * Same pattern as shareToInstagram, but passes the weather string through to
	 * getShareToInstagram2, whose subject and text differ.
	 */
	public static boolean shareToInstagram2(final Context pContext, final Uri pFileUri, final String pMimeType, final String weather) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToInstagram2(pContext, pFileUri, pMimeType, weather);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	public static boolean shareToEmail(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToEmail(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	public static boolean shareToMMS(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToMMS(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	
	public static boolean shareToGooglePlus(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToGooglePlus(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	
	public static boolean shareToFoursquare(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToFoursquare(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	public static boolean shareToWhatsApp(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToWhatsApp(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	public static boolean shareToTwitter(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToTwitter(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	public static boolean shareToFlickr(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToFlickr(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	public static boolean shareToWeiboSina(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToWeiboSina(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	public static boolean shareToWeiboTC(final Context pContext, final Uri pFileUri, final String pMimeType) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToWeiboTC(pContext, pFileUri, pMimeType);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	/**
	 * Takes no mime type because getShareToYouTube always sends MIME_VIDEO_MP4.
	 */
	public static boolean shareToYouTube(final Context pContext, final Uri pFileUri) {
		boolean canShare = false;
		final Intent sharedIntent = getShareToYouTube(pContext, pFileUri);
		if (sharedIntent != null) {
			pContext.startActivity(sharedIntent);
			canShare = true;
		}
		return canShare;
	}
	
	// intents
	public static Intent getShareToFacebook(final Context pContext, final Uri pFileUri, final String pMimeType) {
		// Builds an ACTION_SEND intent bound to the Facebook package with a subject, a made-by
		// text picked by mime type and the file as EXTRA_STREAM; null comes back when the app is
		// absent, or when it has no activity that accepts this type.
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		// setPackage restricts resolution to that one package, so resolveActivity succeeds only if
		// that app declares a matching send activity for pMimeType.
		sharedIntent.setPackage(PACKAGE_FACEBOOK_APP);

		// The same resolve-or-null return ends every builder in this class, and the shareTo...
		// wrappers rely on null as their only failure signal.
		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	/**
	 * Differs from the Facebook builder only by adding an empty EXTRA_EMAIL extra and by its
	 * target package.
	 */
	public static Intent getShareToInstagram(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_EMAIL, "");
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_INSTAGRAM_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	/**
	 * Subject becomes "InstaWeather" and the text comes from the instaweather strings with one
	 * space and the weather string appended: for weather "Sunny 21C" the text is the made-by
	 * string followed by " Sunny 21C"; a null weather is appended as the word null by Java string
	 * concatenation.
	 */
	public static Intent getShareToInstagram2(final Context pContext, final Uri pFileUri, final String pMimeType,final String weather) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_EMAIL, "");
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instaweather) + " "  + weather);
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instaweather)+ " "  + weather);
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		
		sharedIntent.setPackage(PACKAGE_INSTAGRAM_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	/**
	 * Picks the target by probing: if getPackageInfo finds the Gmail package installed the intent
	 * targets Gmail, otherwise NameNotFoundException sends it to the stock mail package.
	 */
	public static Intent getShareToEmail(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_EMAIL, "");
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		try {
			// The probe looks at installation only, not the enabled flag that hasPackage reads;
			// once Gmail is chosen, the mail package is not tried even if the resolve check below
			// fails.
			pContext.getPackageManager().getPackageInfo(PACKAGE_GOOGLE_GMAIL_APP, 0);
			sharedIntent.setPackage(PACKAGE_GOOGLE_GMAIL_APP);
		} catch (final PackageManager.NameNotFoundException nameNotFoundException) {
			// The fallback package is set without being probed, so if it is also missing the
			// resolve check below returns null.
			sharedIntent.setPackage(PACKAGE_MAIL_APP);
		}

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	/**
	 * Puts the made-by text under the "sms_body" extra key instead of EXTRA_TEXT and sets no
	 * subject; the target is the MMS package when getPackageInfo finds it, otherwise the Google
	 * Talk package.
	 */
	public static Intent getShareToMMS(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_EMAIL, "");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra("sms_body", ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra("sms_body", ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		try {
			pContext.getPackageManager().getPackageInfo(PACKAGE_MMS_APP, 0);
			sharedIntent.setPackage(PACKAGE_MMS_APP);
		} catch (final PackageManager.NameNotFoundException nameNotFoundException) {
			// The Google Talk fallback is not probed either; the resolve check alone decides
			// whether an intent or null is returned.
			sharedIntent.setPackage(PACKAGE_GOOGLE_TALK_APP);
		}

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}

	/**
	 * Uses the same empty EXTRA_EMAIL and "sms_body" extras as the MMS builder, but targets a
	 * single package with no fallback and sets no subject.
	 */
	public static Intent getShareToGooglePlus(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_EMAIL, "");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra("sms_body", ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra("sms_body", ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_GOOGLE_PLUS_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}

	/**
	 * This builder and the WhatsApp, Twitter, Flickr and both Weibo builders below fill the intent
	 * exactly as the Facebook builder does and differ only in the package passed to setPackage.
	 */
	public static Intent getShareToFoursquare(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_FOURSQUARE_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	public static Intent getShareToWhatsApp(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_WHATSAPP_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	public static Intent getShareToTwitter(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_TWITTER_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	public static Intent getShareToFlickr(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_FLICKR_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	public static Intent getShareToWeiboSina(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_WEIBO_SINA_APP);
		
		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	public static Intent getShareToWeiboTC(final Context pContext, final Uri pFileUri, final String pMimeType) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(pMimeType);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		if (pMimeType.equals(MIME_VIDEO_MP4)) {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		} else {
			sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.photo_made_by_instabike));
		}
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_WEIBO_TC_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	/**
	 * Fixes the type to MIME_VIDEO_MP4 and always uses the video text, so any Uri passed here is
	 * sent labelled as mp4 video.
	 */
	public static Intent getShareToYouTube(final Context pContext, final Uri pFileUri) {
		final Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharedIntent.setType(MIME_VIDEO_MP4);
		sharedIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaBike");
		sharedIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.video_made_by_instabike));
		sharedIntent.putExtra(Intent.EXTRA_STREAM, pFileUri);
		sharedIntent.setPackage(PACKAGE_YOU_TUBE_APP);

		return (canResolveActivity(pContext, sharedIntent)) ? sharedIntent : null;
	}
	
	/**
	 * Returns true only when pIntent is non-null and the PackageManager finds an activity to
	 * handle it; resolveActivity returns null when nothing matches, so a missing target package or
	 * an unaccepted mime type both give false, and nothing is started here.
	 */
	public static boolean canResolveActivity(final Context pContext, final Intent pIntent) {
		boolean canResolve = false;
		if (pIntent != null && pIntent.resolveActivity(pContext.getPackageManager()) != null) {
			canResolve = true;
		}
		return canResolve;
	}
	
}
