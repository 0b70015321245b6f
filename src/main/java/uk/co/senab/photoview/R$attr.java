package uk.co.senab.photoview;

/**
 * Attribute ids use type byte 0x01. The numbers need not follow declaration order: adSize is
 * 0x7f010000 while mode is 0x7f01002b. Reordering or regrouping these fields changes no value.
 */
public final class R$attr {

	/**
	 * These fields are not final, so they are not compile-time constants. Every use reads the
	 * field's current value, and none of them can serve as a switch case label.
	 */
	public static int mode = 0x7f01002b;
	
	// Reference to a view to show above the center (the whole thing)
	public static int viewAbove = 0x7f01002c;
	
	// Reference to a view to show behind (ie the menu)
	public static int viewBehind = 0x7f01002d;
	
	public static int behindOffset = 0x7f01002e;
	
	public static int behindWidth = 0x7f01002f;
	
	// The percentage by which the menu will scroll while the content is scrolled
	public static int behindScrollScale = 0x7f010030;
	
	public static int touchModeAbove = 0x7f010031;
	
	public static int touchModeBehind = 0x7f010032;
	
	public static int shadowDrawable = 0x7f010033;
	
	public static int shadowWidth = 0x7f010034;
	
	// fade the content of the menu when opening
	public static int fadeEnabled = 0x7f010035;
	
	public static int fadeDegree = 0x7f010036;
	
	/**
	 * selectorDrawable (entry 0x38) is declared above selectorEnabled (entry 0x37). Each id must
	 * stay unique within the 0x7f01 range, whatever order the lines are in.
	 */
	public static int selectorDrawable = 0x7f010038;
	
	public static int selectorEnabled = 0x7f010037;
	
	public static int adSize = 0x7f010000;
	
	public static int adSizes = 0x7f010001;
	
	public static int adUnitId = 0x7f010002;
	
	public static int cameraTargetLat = 0x7f010005;
	
	public static int cameraTargetLng = 0x7f010006;
	
	// The camera zoom value.
	public static int cameraZoom = 0x7f010008;
	
	// The camera bearing.
	public static int cameraBearing = 0x7f010004;
	
	public static int cameraTilt = 0x7f010007;
	
	public static int mapType = 0x7f010003;
	
	public static int showcaseViewStyle = 0x7f01002a;
	
	public static int uiZoomControls = 0x7f01000d;
	
	public static int uiZoomGestures = 0x7f01000e;
	
	public static int uiScrollGestures = 0x7f01000b;
	
	public static int uiRotateGestures = 0x7f01000a;
	
	public static int uiTiltGestures = 0x7f01000c;
	
	public static int uiCompass = 0x7f010009;
	
	public static int useViewLifecycle = 0x7f01000f;
	
	public static int zOrderOnTop = 0x7f010010;
	
	public static int theme = 0x7f010011;
	
	public static int environment = 0x7f010012;
	
	public static int fragmentStyle = 0x7f010013;
	
	public static int fragmentMode = 0x7f010014;
	
	public static int buyButtonHeight = 0x7f010015;
	
	public static int buyButtonWidth = 0x7f010016;
	
	public static int buyButtonText = 0x7f010017;
	
	public static int buyButtonAppearance = 0x7f010018;
	
	public static int maskedWalletDetailsBackground = 0x7f01001b;
	
	public static int maskedWalletDetailsHeaderTextAppearance = 0x7f01001a;
	
	public static int maskedWalletDetailsTextAppearance = 0x7f010019;
	
	public static int maskedWalletDetailsButtonTextAppearance = 0x7f01001c;
	
	public static int maskedWalletDetailsLogoImageType = 0x7f01001f;
	
	public static int maskedWalletDetailsLogoTextColor = 0x7f01001e;
	
	public static int maskedWalletDetailsButtonBackground = 0x7f01001d;
	
	public static int sv_backgroundColor = 0x7f010020;
	
	public static int sv_detailTextColor = 0x7f010021;
	
	public static int sv_titleTextColor = 0x7f010022;
	
	public static int sv_buttonBackgroundColor = 0x7f010023;
	
	public static int sv_buttonForegroundColor = 0x7f010024;
	
	public static int sv_buttonText = 0x7f010025;
	
	public static int sv_detailTextAppearance = 0x7f010026;
	
	public static int sv_titleTextAppearance = 0x7f010027;
	
	public static int sv_showcaseColor = 0x7f010028;
	
	public static int sv_tintButtonColor = 0x7f010029;
}
