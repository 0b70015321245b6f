package uk.co.senab.photoview;

/**
 * View ids use type byte 0x08 and cover every entry from 0x7f080000 to 0x7f080088 exactly once.
 * Line order is not numeric order: btnMenu (0x6d), book_now (0x10) and the three unit buttons
 * (0x2a to 0x2c) sit at the end of the class.
 */
public final class R$id {

	/**
	 * none holds entry 0, so its id is the bare base 0x7f080000. That is still nonzero.
	 */
	public static int none = 0x7f080000;
	
	public static int normal = 0x7f080001;
	public static int satellite = 0x7f080002;
	public static int terrain = 0x7f080003;
	public static int hybrid = 0x7f080004;
	public static int holo_dark = 0x7f080005;
	public static int holo_light = 0x7f080006;
	public static int production = 0x7f080007;
	public static int sandbox = 0x7f080008;
	public static int strict_sandbox = 0x7f080009;
	public static int buyButton = 0x7f08000a;
	public static int selectionDetails = 0x7f08000b;
	
	public static int buy_with_google = 0x7f08000e;
	public static int buy_now = 0x7f08000f;
	/**
	 * match_parent and wrap_content are view ids (0x0c and 0x0d) in the 0x08 range. They are not
	 * the size constants of ViewGroup.LayoutParams.
	 */
	public static int match_parent = 0x7f08000c;
	public static int wrap_content = 0x7f08000d;
	
	public static int classic = 0x7f080011;
	public static int grayscale = 0x7f080012;
	public static int monochrome = 0x7f080013;
	
	public static int showcase_button = 0x7f080014;
	public static int showcase_title_text = 0x7f080015;
	public static int showcase_sub_text = 0x7f080016;
	
	public static int left = 0x7f080017;
	public static int right = 0x7f080018;
	public static int margin = 0x7f080019;
	public static int fullscreen = 0x7f08001a;
	/**
	 * content_frame also names a layout in R$layout (0x7f030000), and inflating a layout and
	 * finding a view inside it take the two different ids. The same holds for menu_frame,
	 * menu_frame_two, slidingmenumain and showcase_button.
	 */
	public static int content_frame = 0x7f08001c;
	public static int selected_view = 0x7f08001b;
	public static int dialogTitle = 0x7f08001d;
	public static int dialogTextMain = 0x7f08001e;
	public static int dialogBtnPositive = 0x7f08001f;
	public static int layout_go_pro = 0x7f080020;
	public static int video = 0x7f080021;
	public static int dialogEditTextBg = 0x7f080022;
	public static int dialogEditTextField = 0x7f080023;
	public static int dialogConfirmTextButton = 0x7f080024;
	public static int select_place = 0x7f080025;
	public static int searchLocate = 0x7f080026;
	public static int more_skins = 0x7f080027;
	
	public static int textWeatherYoursFriends = 0x7f080028;
	public static int textBack = 0x7f080029;
	/**
	 * textAdditions (0x2d) is declared before btnMetric, btnSwitchUnits and btnImperial (0x2a to
	 * 0x2c). Those appear at the end of the class, which is where this numeric gap is filled.
	 */
	public static int textAdditions = 0x7f08002d;
	public static int iconOverlayLogo = 0x7f08002f;
	public static int overlayLogo = 0x7f08002e;
	public static int logoOverlay = 0x7f080030;
	public static int markerTime = 0x7f080031;
	public static int iconMarkerTime = 0x7f080032;
	public static int timestamp = 0x7f080033;
	public static int textGeneral = 0x7f080034;
	public static int btnHashtagBasic = 0x7f080035;
	public static int btnSwitchHashtag = 0x7f080036;
	public static int btnHashtagAdvanced = 0x7f080037;
	public static int onlyEnglishName = 0x7f080038;
	public static int iconOnlyEnglishName = 0x7f080039;
	public static int textOnlyEnglishName = 0x7f08003a;
	public static int saveSharePhoto = 0x7f08003b;
	public static int iconSaveSharePhoto = 0x7f08003c;
	public static int textSharePhoto = 0x7f08003d;
	public static int saveOriginalVideo = 0x7f08003e;
	public static int iconSaveOriginalVideo = 0x7f08003f;
	public static int textOriginalVideo = 0x7f080040;
	public static int offlineMode = 0x7f080041;
	public static int iconOfflineMode = 0x7f080042;
	public static int textOfflineMode = 0x7f080043;
	public static int textVersion = 0x7f080044;
	public static int layoutMain = 0x7f080046;
	
	public static int container = 0x7f080045;
	
	public static int photo = 0x7f080048;
	public static int camera_preview = 0x7f080047;
	
	public static int downBar2 = 0x7f080049;
	public static int actionBar = 0x7f08004a;
	public static int seekbarRotate = 0x7f08004d;
	
	public static int layoutForeground = 0x7f08004b;
	public static int textMagic = 0x7f08004c;
	public static int listSettings = 0x7f080050;
	public static int btnSettings2 = 0x7f08004f;
	public static int btnSwitchCamera2 = 0x7f080052;
	public static int btnFilter2 = 0x7f080051;
	public static int btnFlash2 = 0x7f080053;
	public static int bottomColorBackground = 0x7f080054;
	public static int indicator = 0x7f080056;
	
	public static int mediaRecorderProgressBar = 0x7f080055;
	public static int downBar1 = 0x7f080058;
	
	public static int hideBar = 0x7f080059;
	public static int slider = 0x7f08005a;
	
	public static int btnFlash = 0x7f08005b;
	public static int btnFilter = 0x7f08005d;
	public static int btnSwitchCamera = 0x7f08005c;
	public static int textChooseSkin = 0x7f080057;
	public static int imgHeadline = 0x7f08006e;
	
	public static int sliderShare = 0x7f08005e;
	public static int switchGesture = 0x7f08004e;
	public static int btnShareFacebook = 0x7f08005f;
	public static int btnShareTwitter = 0x7f080060;
	public static int btnShareInstagram = 0x7f080061;
	public static int btnShareMMS = 0x7f080062;
	public static int btnShareGooglePlus = 0x7f080063;
	
	public static int btnShareGallery = 0x7f080064;
	public static int btnShareFlickr = 0x7f080065;
	public static int btnShareFoursquare = 0x7f080067;
	public static int btnShareMail = 0x7f080066;
	public static int btnShareWhatsApp = 0x7f080068;
	public static int btnShareWeiboSina = 0x7f080069;
	public static int btnShareWeiboTc = 0x7f08006a;
	public static int btnShareYouTube = 0x7f08006b;
	public static int btnShareMain = 0x7f08006c;
	
	public static int btnFriends = 0x7f08006f;
	public static int offlineWidget = 0x7f080070;
	
	public static int offlineWidgetTitle = 0x7f080071;
	
	public static int offlineWidgetRefresh = 0x7f080072;
	public static int offlineWidgetHeader = 0x7f080073;
	public static int offlineWidgetBody = 0x7f080074;
	public static int padlock = 0x7f080075;
	public static int btnLocate = 0x7f080076;
	public static int btnGallery = 0x7f080077;
	public static int btnMore = 0x7f080078;
	public static int btnRecord = 0x7f080079;
	public static int btnSwitchCameraVideo = 0x7f08007a;
	public static int btnMostlyShare = 0x7f08007b;
	public static int btnShowShareBar = 0x7f08007c;
	
	public static int btnLastShare = 0x7f08007d;
	public static int btnTakePhoto = 0x7f08007e;
	public static int btnCameraSettings = 0x7f08007f;
	public static int menu_frame = 0x7f080080;
	public static int menu_frame_two = 0x7f080081;
	public static int row_icon = 0x7f080082;
	public static int row_title = 0x7f080083;
	public static int row_title2 = 0x7f080084;
	public static int separator = 0x7f080085;
	public static int row_new = 0x7f080086;
	public static int slidingmenumain = 0x7f080087;
	public static int splashScreenImage = 0x7f080088;
	public static int btnMenu = 0x7f08006d;
	public static int book_now = 0x7f080010;
	public static int btnImperial = 0x7f08002c;
	public static int btnMetric = 0x7f08002a;
	public static int btnSwitchUnits = 0x7f08002b;
}
