/*
 * Gathers the app's fixed values as static constants: integer codes for build version, skin side,
 * camera flash, screen, image type and store; SharedPreferences key strings; share-target labels;
 * analytics category, action and screen names; file name prefixes; and timing, memory and location
 * limits. Three nested enums name skin click targets, share destinations and share states, and
 * shareState.fromInteger turns an int code back into a state. getShareAction maps a shareAction to
 * an upper-case string. Nothing here holds mutable state.
 */
package mobi.cylerix.instabike.settings;

/**
 * This class hold application constants variables
 *
 */
public final class Constants {

    /**
     * Pro and free builds are told apart only by these two distinct codes, so code that checks the
     * build should compare against the constants, not against 1 or 2 directly.
     */
    public static final int APK_VERSION_PRO = 1;
    public static final int APK_VERSION_FREE = 2;

    /**
     * Skin side codes start at 0, so a default int field reads as the left side.
     */
    public final static int LEFT_SIDE_SKIN = 0;
    public final static int RIGHT_SIDE_SKIN = 1;

    /**
     * Flash modes use three codes, 0 to 2; no other value is defined for flash here.
     */
    public final static int CAMERA_FLASH_OFF = 0;
    public final static int CAMERA_FLASH_ON = 1;
    public final static int CAMERA_FLASH_AUTO = 2;

    /**
     * Screen indices run from 0 to 2 in the order camera, share, recording.
     */
    public final static int SCREEN_CAMERA = 0;
    public final static int SCREEN_SHARE = 1;
    public final static int SCREEN_RECORDING = 2;

    // Shared Preferences settings
    public static final String SHARED_PREFERENCES_FILE = "InstaWeather";
    /**
     * Keys inside the preferences file named above; renaming a key string leaves values already
     * stored under the old string unread.
     */
    public static final String SHARED_PREFERENCES_UUID = "uuid";
    public static final String SHARED_PREFERENCES_COUNT_INSTAGRAM = "count_instagram";
    public static final String SHARED_PREFERENCES_COUNT_FACEBOOK = "count_facebook";
    public static final String SHARED_PREFERENCES_COUNT_GALLERY = "count_gallery";
    public static final String SHARED_PREFERENCES_COUNT_MMS = "count_mms";
    public static final String SHARED_PREFERENCES_COUNT_MAIL = "count_mail";
    public static final String SHARED_PREFERENCES_COUNT_WHATSAPP = "count_whatsapp";
    public static final String SHARED_PREFERENCES_COUNT_FOURSQUARE = "count_foursquare";
    public static final String SHARED_PREFERENCES_COUNT_GOOGLE_PLUS = "count_google_plus";
    public static final String SHARED_PREFERENCES_COUNT_TWITTER = "count_twitter";
    public static final String SHARED_PREFERENCES_COUNT_FLICKR = "count_clickr";
    public static final String SHARED_PREFERENCES_COUNT_WEIBO_TC = "count_weibo_tc";
    public static final String SHARED_PREFERENCES_COUNT_WEIBO_SINA = "count_weibo_sina";
    public static final String SHARED_PREFERENCES_COUNT_YOU_TUBE = "count_you_tube";
    public static final String SHARED_PREFERENCES_COUNT_MAIN = "count_main";
    public static final String SHARED_PREFERENCES_TIMESTAMP = "timestamp";
    // INSTAWEATHER
    public static final String SHARED_PREFERENCES_COUNTER_RUNNING_APP = "counter_running_app";
    public static final String SHARED_PREFERENCES_IS_VERSION_PRO = "is_version_pro";
    public static final String SHARED_PREFERENCES_SAVE_ORIGINAL_PHOTO = "save_original_photo";
    public static final String SHARED_PREFERENCES_SAVE_ORIGINAL_VIDEO = "save_original_video";
    public static final String SHARED_PREFERENCES_SAVE_SHARE_PHOTO = "save_share_photo";
    public static final String SHARED_PREFERENCES_RATE_ME = "rate_me";
    public static final String SHARED_PREFERENCES_HASHTAG_SHOW = "hashtag_dont_show";
    public static final String SHARED_PREFERENCES_HASHTAG_DATE = "hashtag_date";
    public static final String SHARED_PREFERENCES_HASHTAG_MODE_BASIC = "hashtag_mode";
    public static final String SHARED_PREFERENCES_HASHTAG_BASIC = "hashtag_basic";
    public static final String SHARED_PREFERENCES_HASHTAG_ADVANCED = "hashtag_advanced";
    public static final String SHARED_PREFERENCES_SUBSCRIBE_INSTAWEATHER = "subscribe_instaweather";
    public static final String SHARED_PREFERENCES_SUBSCRIBE_WHATS_NEW = "subscribe_whats_new";
    public static final String SHARED_PREFERENCES_WHATS_NEW_HEADER = "whats_new_header";
    public static final String SHARED_PREFERENCES_UNITS = "units";
    public static final String SHARED_PREFERENCES_TEMPERATURE = "temperature";
    public static final String SHARED_PREFERENCES_ONLY_ENGLISH_NAME = "english_name";
    public static final String SHARED_PREFERENCES_LAST_SKIN_SET = "last_skin_set";
    public static final String SHARED_PREFERENCES_SKIN_NAME_PREFIX = "name_skin_";
    public static final String SHARED_PREFERENCES_HINT_CROP = "hint_crop";
    public static final String SHARED_PREFERENCES_VERSION = "version";
    public static final String SHARED_PREFERENCES_OVERLAY_LOGO = "overlay_logo";

    //// SETTINGS
    public static final String SETTING_WEATHER_REMINDER_ENABLED = "SETTING_WEATHER_REMINDER_ENABLED";
    public static final String SETTING_IS_LOCAL_CACHE_ENABLED = "SETTING_IS_LOCAL_CACHE_ENABLED";

    // SHARE APP NAME
    public static final String SHARE_APP_MAIN = "Android"; // MAIN APP
    public static final String SHARE_APP_GALLERY = "Gallery";
    public static final String SHARE_APP_INSTAGRAM = "Instagram";
    public static final String SHARE_APP_FACEBOOK = "Facebook";
    public static final String SHARE_APP_EMAIL = "Gmail";
    public static final String SHARE_APP_WHATS_APP = "WhatsApp";
    public static final String SHARE_APP_FOURSQUARE = "Foursquare";
    public static final String SHARE_APP_GOOGLE_PLUS = "GOOGLE_PLUS";
    public static final String SHARE_APP_MMS = "MMS";
    public static final String SHARE_APP_TWITTER = "Twitter";
    public static final String SHARE_APP_FLICKR = "Flickr";
    public static final String SHARE_APP_WEIBO_TC = "Weibo TC";
    public static final String SHARE_APP_WEIBO_SINA = "Weibo Sina";
    public static final String SHARE_APP_YOU_TUBE = "YouTube";

    // FOURSQUARE
    public static final String FOURSQUARE_CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    public static final String FOURSQUARE_CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";

    // GOOGLE
    public static final String GOOGLE_KEY = "YOUR_GOOGLE_API_KEY";

    // Pictures constants
    public final static int IMG_ORIGINAL = 1;
    public final static int IMG_FINAL = 2;
    public final static int IMG_CROP = 3;
    public final static int IMG_VIDEO = 4;
    public final static int IMG_SKIN = 5;

    // Default values
    public final static String EMPTY_EXIF = "";

    /**
     * Fully qualified class names held as plain strings; moving or renaming those activity classes
     * does not update them, so they must be edited by hand alongside.
     */
    public static final String ACTIVITY_SPLASH_SCREEN = "mobi.cylerix.instabike.activity.SplashScreen";
    public static final String ACTIVITY_MAIN = "mobi.cylerix.instabike.activity.MainActivity";

    // Google Analytics event
    public static final String GAI_CATEGORY_HISTORY = "History";
    public static final String GAI_CATEGORY_NOTIFICATION = "Notification";
    public static final String GAI_CATEGORY_TAP = "User Tap";
    public static final String GAI_CATEGORY_IAB = "IAB";
    public static final String GAI_CATEGORY_OFFLINE = "Offline";
    public static final String GAI_CATEGORY_ERROR = "ERROR";
    public static final String GAI_CATEGORY_SHARE = "Share";
    public static final String GAI_CATEGORY_SHARE_VIDEO = "ShareVideo";
    public static final String GAI_CATEGORY_SHARE_PICTURE_OFFLINE = "SharePictureOffline";
    public static final String GAI_CATEGORY_SHARE_VIDEO_OFFLINE = "ShareVideoOffline";
    public static final String GAI_CATEGORY_FROM_PHOTO = "From_photo";

    /**
     * Analytics action and label strings, used together with the categories above.
     */
    public static final String GAI_START_NORMAL = "Normal";
    public static final String GAI_START_PUSH_MAIN = "Push: main";
    public static final String GAI_START_PUSH_WHAT_NEW = "Push: what new";
    public static final String GAI_LOGO = "Share_logo";
    public static final String GAI_TIMESTAMP = "Share_timestamp";
    public static final String GAI_ONLY_ENGLISH_NAME = "Share_only_english_name";
    public static final String GAI_NAME_SKIN = "Name_skin";
    public static final String GAI_MORE_SKIN = "More_skin";
    public static final String GAI_MENU_MORE = "Settings_more";
    public static final String GAI_SAVE_ORIGINAL_PHOTO = "Save_original_photo";
    public static final String GAI_SAVE_SHARE_PHOTO = "Save_share_photo";
    public static final String GAI_SHARE_WHERE_ACTION = "Share_where";
    public static final String GAI_WHAT_LOCATION = "Click_location";
    public static final String GAI_SEARCH_LOCATION = "Search_location";
    public static final String GAI_SWITCH_LOCATION = "Switch_location";
    public static final String GAI_SWITCH_FRIEND = "Switch_friend";
    public static final String GAI_INVITE_FRIEND = "Invite_friend";

    // Screen
    public static final String GAI_SCREEN_CAMERA = "View Camera";
    public static final String GAI_SCREEN_CAMERA_OFFLINE = "View Camera Offline";
    public static final String GAI_SCREEN_PHOTO = "View Photo";
    public static final String GAI_SCREEN_RECORDING = "View Recording";

    /**
     * No explicit codes are given, so ordinal() follows declaration order and reordering the ten
     * values changes each ordinal.
     */
    public enum detectClickSkin {
        SET_TEXT, SET_CITY, SET_TEMP, SET_UNITS, SET_GOOGLE, SET_FACEBOOK, SET_FACEBOOK_MORE, SET_FACEBOOK_VS, SET_KERNING_TEXT, OPEN_MUSIC_PLAYER
    }

    /**
     * Each of the fourteen destinations has its own case in getShareAction below.
     */
    public enum shareAction {
        MAIN, FACEBOOK, INSTAGRAM, MAIL, MMS, GOOGLE_PLUS, GALLERY, FOURSQUARE, WHATSAPP, TWITTER, FLICKR, WEIBO_SINA, WEIBO_TC, YOU_TUBE
    }

    public enum shareState {
        ENABLED,
        DISABLED,
        UNLOCK_FACEBOOK,
        ONLY_INSTAPLACE;

        /**
         * Maps 0 to 3 to the states in declaration order, so for those inputs the result equals
         * values()[x]; e.g. 2 gives UNLOCK_FACEBOOK. Any other int, including negatives and 4,
         * returns null, so callers must check for null before use.
         */
        public static shareState fromInteger(int x) {
            switch (x) {
                case 0:
                    return ENABLED;
                case 1:
                    return DISABLED;
                case 2:
                    return UNLOCK_FACEBOOK;
                case 3:
                    return ONLY_INSTAPLACE;
            }
            return null;
        }
    }

    /**
     * Returns the constant's own name as a string, which for every current constant matches
     * action.name(); e.g. WEIBO_TC gives "WEIBO_TC". A null action throws NullPointerException,
     * since Java's switch on a null enum reference does.
     */
    public static String getShareAction(shareAction action) {
        // Only reached as the result when an enum constant has no case below; every current
        // constant has one, but a value added to shareAction without a case would come back as
        // "MAIN".
        String shareName = "MAIN";
        switch (action) {
            case MAIN:
                shareName = "MAIN";
                break;
            case FACEBOOK:
                shareName = "FACEBOOK";
                break;
            case INSTAGRAM:
                shareName = "INSTAGRAM";
                break;
            case MAIL:
                shareName = "MAIL";
                break;
            case MMS:
                shareName = "MMS";
                break;
            case GOOGLE_PLUS:
                shareName = "GOOGLE_PLUS";
                break;
            case GALLERY:
                shareName = "GALLERY";
                break;
            case FOURSQUARE:
                shareName = "FOURSQUARE";
                break;
            case WHATSAPP:
                shareName = "WHATSAPP";
                break;
            case TWITTER:
                shareName = "TWITTER";
                break;
            case FLICKR:
                shareName = "FLICKR";
                break;
            case WEIBO_SINA:
                shareName = "WEIBO_SINA";
                break;
            case WEIBO_TC:
                shareName = "WEIBO_TC";
                break;
            case YOU_TUBE:
                shareName = "YOU_TUBE";
                break;
        }
        return shareName;
    }

    /**
     * Memory thresholds in ascending order, 32 < 64 < 256 < 512, so checks against them are
     * expected to go from lowest to highest.
     */
    public static final int RAM_LIMIT_ZERO = 32;
    public static final int RAM_LIMIT_LOW = 64;
    public static final int RAM_LIMIT_MEDIUM = 256;
    public static final int RAM_LIMIT_HIGH = 512;

    /**
     * Default hashtag strings, with tags separated by single spaces.
     */
    public static final String DEFAULT_HASHTAGS_BASIC = "#instabike #instabikeapp #android";
    public static final String DEFAULT_HASHTAG_ADVANCED = "#sky #outdoors #nature #world #place #earth #world #followme #follow #beautiful #instagood #fun #cool #like #life #nice #happy #amazing";
    /**
     * Store codes run from 1 to 4.
     */
    public static final int APK_STORE_GOOGLE = 1;
    public static final int APK_STORE_SAMSUNG = 2;
    public static final int APK_STORE_AMAZON = 3;
    public static final int APK_STORE_OTHERS = 4;


    /**
     * File name prefixes overlap: "instabike_" is a prefix of every other name here, and
     * "instabike_org_" is a prefix of "instabike_org_vid_", so a startsWith test on a shorter
     * prefix also matches the longer names.
     */
    public static final String NAME_IMAGE_CROP = "instabike_crop_";
    public static final String NAME_IMAGE_FROM_CAMERA = "instabike_org_";
    public static final String NAME_IMAGE_FROM_INSTAWEATHER = "instabike_";
    public static final String NAME_VIDEO_SKIN = "instabike_vid_";
    public static final String NAME_VIDEO = "instabike_org_vid_";
    public static final String NAME_SKIN = "instabike_skin_";
    public static final String NAME_FOLDER_IMAGE = "InstaBike";
    /**
     * Skin animation delay, written as a plain int with no unit conversion applied.
     */
    public static final int ANIMATE_SKIN_DELAY = 500;
    /**
     * Small float factor, kept as a float literal with the f suffix so it stays single precision.
     */
    public static final float SCREEN_SCALE = 0.00275f;
    public static final float ANIMATE_MOVE_SKIN_LEFT_RIGHT_DELAY = 0.2f;
    public static final float ANIMATE_MOVE_SKIN_UP_DOWN_DELAY = 0.5f;
    public static final int ANIMATE_MOVE_SKIN_DELAY = 300;
    /**
     * Evaluates to 3,600,000, which fits well within an int.
     */
    public static final int WEATHER_REFRESH_TIME = 1000 * 60 * 60; // 60 minutes
    public static final int SPLASH_SCREEN_DELAY = 400;
    /**
     * Radius and result count for venue searches, both plain ints.
     */
    public static final int VENUES_RADIUS = 2000;
    public static final int VENUES_LIMIT = 30;
    /**
     * Search refresh delay, written as a plain int with no multiplication.
     */
    public static final int SEARCH_REFRESH_TIME = 700;
    public static final int GPS_REFRESH_TIME = 1000 * 60 * 60; // 60 minutes
    /**
     * Evaluates to 60,000.
     */
    public static final int GPS_REFRESH_DISTANCE = 1000 * 60;
    /**
     * Evaluates to 12,000.
     */
    public static final int GPS_GET_LAST_LOCATION = 1000 * 12; // 12 seconds
    /**
     * Milliseconds to wait after an encoded video is accepted before its file is renamed.
     */
    public static final long TIME_TO_ENCODE_MEDIA_FILE = 1000;
}
