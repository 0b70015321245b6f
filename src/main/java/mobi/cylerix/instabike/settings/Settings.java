/*
 * Static wrapper over one SharedPreferences file. initializeWithContext must run first, because
 * nearly every getter and setter uses mSharedPreferences directly. Boolean and string setters go
 * through apply, while getUUID uses commit. The language seen at the last check and the import
 * flag live only in memory. Pro or free is decided by APK_VERSION, not by anything stored.
 */
package mobi.cylerix.instabike.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

import mobi.cylerix.instabike.service.NetworkService;
import mobi.cylerix.instabike.utils.ParseLanguage;

/**
 * Static access to the user settings kept in the SharedPreferences file
 * Constants.SHARED_PREFERENCES_FILE.
 */
public class Settings
{
	/**
	 * This build is the free one; only a test assigns another value.
	 */
	public static int APK_VERSION = Constants.APK_VERSION_FREE;

	/**
	 * This is null until initializeWithContext runs, and getLanguage is the only reader that
	 * checks for that.
	 */
	private static SharedPreferences mSharedPreferences;
	private static boolean mIsLocationOrWeatherChangedDuringImport = false;
	/**
	 * The last language handed out, which checkLanguage compares against.
	 */
	private static String mLanguage;

	public static void initializeWithContext(Context context)
	{
		mSharedPreferences = context.getSharedPreferences(Constants.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		// Stored here so that the first checkLanguage call compares with the language at start-up.
		mLanguage = getLanguage();
	}

	public static SharedPreferences.Editor getSharedPreferencesEditor()
	{
		return mSharedPreferences.edit();
	}

	private static boolean getBoolean(String key, boolean defaultValue)
	{
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

	private static void putBoolean(String key, boolean value)
	{
		// apply returns at once and writes in the background, but later reads in this process
		// already see the new value.
		getSharedPreferencesEditor().putBoolean(key, value).apply();
	}

	private static String getString(String key, String defaultValue)
	{
		return mSharedPreferences.getString(key, defaultValue);
	}

	private static void putString(String key, String value)
	{
		getSharedPreferencesEditor().putString(key, value).apply();
	}

	// Made on the first call and kept from then on.
	public static String getUUID()
	{
		String uuid = getString(Constants.SHARED_PREFERENCES_UUID, null);
		if (uuid == null)
		{
			uuid = UUID.randomUUID().toString();
			// commit rather than apply, so the id is on disk before it is returned; any later call
			// reads the same value.
			getSharedPreferencesEditor().putString(Constants.SHARED_PREFERENCES_UUID, uuid).commit();
		}
		return uuid;
	}

	// The language asked of the geocoding services: English when only English names are wanted.
	public static String getLanguage()
	{
		// Before initialization the preference cannot be read, so the device locale decides.
		if (mSharedPreferences != null && isOnlyEnglishName())
			return "en";
		return ParseLanguage.getLanguage(Locale.getDefault());
	}

	// False when the language changed since the last check.
	public static boolean checkLanguage()
	{
		// Example: the stored language is "de" and the user turns on English names. This call
		// returns false and stores "en", so the next call returns true.
		String language = getLanguage();
		boolean isSame = language.equals(mLanguage);
		mLanguage = language;
		return isSame;
	}

	public static boolean isVersionPro()
	{
		// Only APK_VERSION decides; no stored value changes it.
		return APK_VERSION == Constants.APK_VERSION_PRO;
	}

	public static boolean isVersionFree()
	{
		return !isVersionPro();
	}

	public static boolean isUnitsMetric()
	{
		// Defaults to true, so units are metric until the user chooses otherwise.
		return getBoolean(Constants.SHARED_PREFERENCES_UNITS, true);
	}

	public static void setUnitsMetric(boolean isMetric)
	{
		putBoolean(Constants.SHARED_PREFERENCES_UNITS, isMetric);
	}

	public static boolean isOfflineModeEnabled()
	{
		// Off by default. NetworkService also requires a pro build before it uses the cache.
		return getBoolean(Constants.SETTING_IS_LOCAL_CACHE_ENABLED, false);
	}

	public static void setOfflineModeEnabled(boolean isEnabled)
	{
		putBoolean(Constants.SETTING_IS_LOCAL_CACHE_ENABLED, isEnabled);
	}

	public static boolean canSaveSharePhoto()
	{
		return getBoolean(Constants.SHARED_PREFERENCES_SAVE_SHARE_PHOTO, false);
	}

	public static void setCanSaveSharePhoto(boolean canSave)
	{
		putBoolean(Constants.SHARED_PREFERENCES_SAVE_SHARE_PHOTO, canSave);
	}

	public static boolean canSaveOriginalVideo()
	{
		return getBoolean(Constants.SHARED_PREFERENCES_SAVE_ORIGINAL_VIDEO, false);
	}

	public static void setCanSaveOriginalVideo(boolean canSave)
	{
		putBoolean(Constants.SHARED_PREFERENCES_SAVE_ORIGINAL_VIDEO, canSave);
	}

	public static boolean hasHashtagModeBasic()
	{
		return getBoolean(Constants.SHARED_PREFERENCES_HASHTAG_MODE_BASIC, true);
	}

	public static void setHasHashtagModeBasic(boolean isBasic)
	{
		putBoolean(Constants.SHARED_PREFERENCES_HASHTAG_MODE_BASIC, isBasic);
	}

	public static String getHashtagBasic()
	{
		return getString(Constants.SHARED_PREFERENCES_HASHTAG_BASIC, Constants.DEFAULT_HASHTAGS_BASIC);
	}

	public static String getHashtagAdvanced()
	{
		return getString(Constants.SHARED_PREFERENCES_HASHTAG_ADVANCED, Constants.DEFAULT_HASHTAG_ADVANCED);
	}

	public static boolean canShowHashtags()
	{
		return getBoolean(Constants.SHARED_PREFERENCES_HASHTAG_SHOW, true);
	}

	public static void setCanShowHashtags(boolean canShow)
	{
		putBoolean(Constants.SHARED_PREFERENCES_HASHTAG_SHOW, canShow);
	}

	public static boolean hasTimestamp()
	{
		return getBoolean(Constants.SHARED_PREFERENCES_TIMESTAMP, true);
	}

	public static void setHasTimestamp(boolean hasTimestamp)
	{
		putBoolean(Constants.SHARED_PREFERENCES_TIMESTAMP, hasTimestamp);
	}

	public static boolean hasOverlayLogo()
	{
		return getBoolean(Constants.SHARED_PREFERENCES_OVERLAY_LOGO, true);
	}

	public static void setHasOverlayLogo(boolean hasLogo)
	{
		putBoolean(Constants.SHARED_PREFERENCES_OVERLAY_LOGO, hasLogo);
	}

	public static boolean isOnlyEnglishName()
	{
		return getBoolean(Constants.SHARED_PREFERENCES_ONLY_ENGLISH_NAME, false);
	}

	public static void setOnlyEnglishName(boolean isOnlyEnglish)
	{
		putBoolean(Constants.SHARED_PREFERENCES_ONLY_ENGLISH_NAME, isOnlyEnglish);
	}

	// Kept in memory only.
	public static boolean isLocationOrWeatherChangedDuringImport()
	{
		return mIsLocationOrWeatherChangedDuringImport;
	}

	public static void setLocationOrWeatherChangedDuringImport(boolean isChanged)
	{
		// Only this static field holds the flag, so it is false again after each process start.
		mIsLocationOrWeatherChangedDuringImport = isChanged;
	}

	public static int getLastSkinSet()
	{
		// Returns 0 when no skin set has been stored yet.
		return mSharedPreferences.getInt(Constants.SHARED_PREFERENCES_LAST_SKIN_SET, 0);
	}

	public static void setLastSkinSet(int skinSet)
	{
		getSharedPreferencesEditor().putInt(Constants.SHARED_PREFERENCES_LAST_SKIN_SET, skinSet).apply();
	}

	// Served by the same host as the other web services.
	public static String getWhatNewPage()
	{
		// Built from WEB_SERVICES_HOST on each call, so a change to that field also moves this
		// page.
		return NetworkService.WEB_SERVICES_HOST + "/whats_new.html";
	}

	public static String getWhatsNewHeader()
	{
		return getString(Constants.SHARED_PREFERENCES_WHATS_NEW_HEADER, "");
	}

	public static void setWhatsNewHeader(String header)
	{
		putString(Constants.SHARED_PREFERENCES_WHATS_NEW_HEADER, header);
	}

	// The caller passes the whole key, Constants.SHARED_PREFERENCES_SKIN_NAME_PREFIX + skin name.
	public static void unlockSkin(String key)
	{
		putBoolean(key, true);
	}

	public static boolean checkUnlockSkin(String key)
	{
		// False for any key never unlocked, so every skin starts locked.
		return getBoolean(key, false);
	}

	private static SettingInteger getShareCounter(String key)
	{
		// Each call reads the stored count afresh, 0 if there is none, and pairs it with its key.
		// The getters below differ only in the key.
		return new SettingInteger(key, mSharedPreferences.getInt(key, 0));
	}

	public static SettingInteger getShareCounterFacebook()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_FACEBOOK);
	}

	public static SettingInteger getShareCounterTwitter()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_TWITTER);
	}

	public static SettingInteger getShareCounterInstagram()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_INSTAGRAM);
	}

	public static SettingInteger getShareCounterMMS()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_MMS);
	}

	public static SettingInteger getShareCounterGooglePlus()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_GOOGLE_PLUS);
	}

	public static SettingInteger getShareCounterGallery()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_GALLERY);
	}

	public static SettingInteger getShareCounterFlickr()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_FLICKR);
	}

	public static SettingInteger getShareCounterMail()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_MAIL);
	}

	public static SettingInteger getShareCounterFoursquare()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_FOURSQUARE);
	}

	public static SettingInteger getShareCounterWhatsApp()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_WHATSAPP);
	}

	public static SettingInteger getShareCounterWeiboSina()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_WEIBO_SINA);
	}

	public static SettingInteger getShareCounterWeiboTc()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_WEIBO_TC);
	}

	public static SettingInteger getShareCounterYouTube()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_YOU_TUBE);
	}

	public static SettingInteger getShareCounterMain()
	{
		return getShareCounter(Constants.SHARED_PREFERENCES_COUNT_MAIN);
	}
}
