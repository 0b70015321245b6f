package uk.co.senab.photoview;

public final class R {
	/**
	 * Array resource ids share type byte 0x0d, and the low 16 bits are the entry index. So
	 * skin_available_history (0x7f0d0000) is entry 0 and touristic_skin_name (0x7f0d0013) is entry 19.
	 */
	public static final class array {

		public static int skin_available_history = 0x7f0d0000;
	
		public static int city_available_history = 0x7f0d0001;
		public static int i_love_bike_available_history = 0x7f0d0002;
		public static int mountain_available_history = 0x7f0d0003;
		public static int touristic_available_history = 0x7f0d0004;
	
		public static int skin_available_offline = 0x7f0d0005;
	
		public static int city_available_offline = 0x7f0d0006;
		public static int i_love_bike_available_offline = 0x7f0d0007;
		public static int mountain_available_offline = 0x7f0d0008;
		public static int touristic_available_offline = 0x7f0d0009;
	
		public static int skin_available_share = 0x7f0d000a;
	
		public static int city_available_share = 0x7f0d000b;
		public static int i_love_bike_available_share = 0x7f0d000c;
		public static int mountain_available_share = 0x7f0d000d;
		public static int touristic_available_share = 0x7f0d000e;
	
		public static int skins_name = 0x7f0d000f;
	
		public static int city_skin_name = 0x7f0d0010;
		public static int i_love_bike_skin_name = 0x7f0d0011;
		public static int mountain_skin_name = 0x7f0d0012;
		public static int touristic_skin_name = 0x7f0d0013;
	}

	/**
	 * Attribute ids use type byte 0x01. The numbers need not follow declaration order: adSize is
	 * 0x7f010000 while mode is 0x7f01002b. Reordering or regrouping these fields changes no value.
	 */
	public static final class attr {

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

	/**
	 * Color ids use type byte 0x07. Entries 0x00 to 0x16 hold the common_ and wallet_ colors, and 0x17
	 * onward the rest. A new color needs an index not already listed here; the highest shown is
	 * 0x7f07003e.
	 */
	public static final class color {

		public static int grey_field = 0x7f070017;
		public static int transparent_black_20 = 0x7f070018;
		public static int transparent_black_50 = 0x7f070019;
		public static int transparent_black_60 = 0x7f07001a;
		public static int transparent_black_75 = 0x7f07001b;
		public static int transparent_white_50 = 0x7f07001c;
		public static int transparent_white_75 = 0x7f07001d;
		public static int transparent_white_80 = 0x7f07001e;
		/**
		 * transparent_light_blue_80 (0x20) and blue (0x1f) are swapped relative to line order, as are
		 * the offline_nodata pair at 0x30 and 0x2f. Lookups go by value, so the order of lines carries
		 * no meaning.
		 */
		public static int transparent_light_blue_80 = 0x7f070020;
		public static int blue = 0x7f07001f;
		public static int orange = 0x7f070021;
		public static int transparent_cyan_80 = 0x7f070022;
		public static int transparent_blue_80 = 0x7f070023;
		public static int transparent_dark_blue_50 = 0x7f070024;
		public static int transparent_red_50 = 0x7f070025;
		public static int transparent_red_80 = 0x7f070026;
		public static int transparent_yellow_80 = 0x7f070027;
		public static int transparent = 0x7f070028;
		public static int dark_grey = 0x7f070029;
		public static int grey = 0x7f07002a;
		public static int white = 0x7f07002b;
		public static int off_line_no_weather_data = 0x7f07002c;
		public static int online_background_opaque_color = 0x7f07002d;
		public static int online_background_transparent_color = 0x7f07002e;
		public static int offline_nodata_background_transparent_color = 0x7f070030;
		public static int offline_nodata_background_opaque_color = 0x7f07002f;
		public static int crop_background_opaque_color = 0x7f070031;
		public static int main_interface = 0x7f070032;
		public static int main_interface_transparent = 0x7f070033;
		public static int main_settings_camera = 0x7f070034;
		public static int main_text = 0x7f070035;
		public static int slider_share = 0x7f070036;
		public static int slider_share_text = 0x7f070037;
		public static int drawer_grey_bg = 0x7f070038;
		public static int drawer_grey = 0x7f070039;
		public static int divider_color = 0x7f07003a;
		public static int common_action_bar_splitter = 0x7f070009;
		public static int common_signin_btn_default_background = 0x7f070008;
		/**
		 * common_signin_btn_text_dark also exists in R.drawable as 0x7f02002b. The type byte keeps the
		 * two ids distinct, so one name can appear in several resource types without clashing.
		 */
		public static int common_signin_btn_text_dark = 0x7f07003b;
		public static int common_signin_btn_text_light = 0x7f07003c;
		public static int wallet_bright_foreground_disabled_holo_light = 0x7f07000f;
		public static int wallet_bright_foreground_holo_dark = 0x7f07000a;
		public static int wallet_bright_foreground_holo_light = 0x7f070010;
		public static int wallet_dim_foreground_disabled_holo_dark = 0x7f07000c;
		public static int wallet_dim_foreground_holo_dark = 0x7f07000b;
		public static int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f07000e;
		public static int wallet_dim_foreground_inverse_holo_dark = 0x7f07000d;
		public static int wallet_hint_foreground_holo_dark = 0x7f070012;
		public static int wallet_hint_foreground_holo_light = 0x7f070011;
		public static int wallet_highlighted_text_holo_dark = 0x7f070014;
		public static int wallet_highlighted_text_holo_light = 0x7f070013;
		public static int wallet_holo_blue_light = 0x7f070015;
		public static int wallet_link_text_light = 0x7f070016;
		public static int common_signin_btn_dark_text_default = 0x7f070000;
		public static int common_signin_btn_dark_text_pressed = 0x7f070001;
		public static int common_signin_btn_dark_text_disabled = 0x7f070002;
		public static int common_signin_btn_dark_text_focused = 0x7f070003;
		public static int common_signin_btn_light_text_default = 0x7f070004;
		public static int common_signin_btn_light_text_pressed = 0x7f070005;
		public static int common_signin_btn_light_text_disabled = 0x7f070006;
		public static int common_signin_btn_light_text_focused = 0x7f070007;
	
		public static int wallet_primary_text_holo_light = 0x7f07003d;
		public static int wallet_secondary_text_holo_dark = 0x7f07003e;
	}

	/**
	 * Dimension ids use type byte 0x0b. button_margin holds entry 0 even though text_padding is
	 * declared first, and list_padding (0x09) follows slidingmenu_offset (0x08).
	 */
	public static final class dimen {

		public static int text_padding = 0x7f0b0001;
	
		public static int button_margin = 0x7f0b0000;
		public static int action_bar_offset = 0x7f0b0002;
		public static int showcase_radius = 0x7f0b0003;
		public static int showcase_radius_inner = 0x7f0b0004;
		public static int showcase_radius_outer = 0x7f0b0005;
		public static int activity_horizontal_margin = 0x7f0b0006;
		public static int activity_vertical_margin = 0x7f0b0007;
		public static int list_padding = 0x7f0b0009;
		public static int slidingmenu_offset = 0x7f0b0008;
		public static int shadow_width = 0x7f0b000a;
		public static int drawer_header_padding = 0x7f0b000b;
		public static int drawer_header_textsize = 0x7f0b000c;
		public static int drawer_item_textsize = 0x7f0b000d;
		public static int down_bar_width = 0x7f0b000e;
	}

	/**
	 * Drawable ids use type byte 0x02 and run without gaps from 0x7f020000 to 0x7f0200a3, 164 entries.
	 * The fields are in ASCII order of their names, and each field's low 16 bits equal its position in
	 * this list counting from 0. For example, splash is 0x9c, which is 156.
	 */
	public static final class drawable {

		/**
		 * av_play_over_video holds entry 0, so its id equals the type base 0x7f020000 itself.
		 */
		public static int av_play_over_video = 0x7f020000;
		public static int basic_set_icon = 0x7f020001;
		public static int btn_cling_normal = 0x7f020002;
		public static int btn_cling_pressed = 0x7f020003;
		public static int button = 0x7f020004;
		public static int button_camera_switch = 0x7f020005;
		public static int button_crop = 0x7f020006;
		public static int button_flash_auto = 0x7f020007;
		public static int button_flash_off = 0x7f020008;
		public static int button_flash_on = 0x7f020009;
		public static int button_gallery = 0x7f02000a;
		public static int button_locate = 0x7f02000b;
		public static int button_menu = 0x7f02000c;
		public static int button_menu_news = 0x7f02000d;
		public static int button_more = 0x7f02000e;
		public static int button_normal = 0x7f02000f;
		public static int button_photo_filter = 0x7f020010;
		public static int button_photo_settings = 0x7f020011;
		public static int button_settings = 0x7f020012;
		public static int button_share = 0x7f020013;
		public static int button_take_photo_big = 0x7f020014;
		public static int button_take_photo_small = 0x7f020015;
		public static int camera_record_big = 0x7f020016;
		public static int camera_record_small = 0x7f020017;
		public static int checkbox_off = 0x7f020018;
		public static int checkbox_on = 0x7f020019;
		public static int cling = 0x7f02001a;
		public static int cling_bleached = 0x7f02001b;
		public static int cling_button_bg = 0x7f02001c;
		public static int clock_hours = 0x7f02001d;
		public static int clock_minutes = 0x7f02001e;
		/**
		 * The common_signin_btn_icon_* and common_signin_btn_text_* drawables span 0x1f to 0x36. That
		 * is 24 consecutive entries covering the dark and light variants of each state.
		 */
		public static int common_signin_btn_icon_dark = 0x7f02001f;
		public static int common_signin_btn_icon_disabled_dark = 0x7f020020;
		public static int common_signin_btn_icon_disabled_focus_dark = 0x7f020021;
		public static int common_signin_btn_icon_disabled_focus_light = 0x7f020022;
		public static int common_signin_btn_icon_disabled_light = 0x7f020023;
		public static int common_signin_btn_icon_focus_dark = 0x7f020024;
		public static int common_signin_btn_icon_focus_light = 0x7f020025;
		public static int common_signin_btn_icon_light = 0x7f020026;
		public static int common_signin_btn_icon_normal_dark = 0x7f020027;
		public static int common_signin_btn_icon_normal_light = 0x7f020028;
		public static int common_signin_btn_icon_pressed_dark = 0x7f020029;
		public static int common_signin_btn_icon_pressed_light = 0x7f02002a;
		/**
		 * This id is 0x7f02002b, while the color of the same name in R.color is 0x7f07003b. Code must
		 * take the id from the class that matches the resource type it loads.
		 */
		public static int common_signin_btn_text_dark = 0x7f02002b;
		public static int common_signin_btn_text_disabled_dark = 0x7f02002c;
		public static int common_signin_btn_text_disabled_focus_dark = 0x7f02002d;
		public static int common_signin_btn_text_disabled_focus_light = 0x7f02002e;
		public static int common_signin_btn_text_disabled_light = 0x7f02002f;
		public static int common_signin_btn_text_focus_dark = 0x7f020030;
		public static int common_signin_btn_text_focus_light = 0x7f020031;
		public static int common_signin_btn_text_light = 0x7f020032;
		public static int common_signin_btn_text_normal_dark = 0x7f020033;
		public static int common_signin_btn_text_normal_light = 0x7f020034;
		public static int common_signin_btn_text_pressed_dark = 0x7f020035;
		public static int common_signin_btn_text_pressed_light = 0x7f020036;
		public static int crop_accept = 0x7f020037;
		public static int edit_confirm = 0x7f020038;
		public static int explore_instagram = 0x7f020039;
		/**
		 * The foursquare_ icons fill entries 0x3a to 0x43, ten ids in a row.
		 */
		public static int foursquare_arts_entertainment = 0x7f02003a;
		public static int foursquare_building = 0x7f02003b;
		public static int foursquare_default = 0x7f02003c;
		public static int foursquare_education = 0x7f02003d;
		public static int foursquare_food = 0x7f02003e;
		public static int foursquare_nightlife = 0x7f02003f;
		public static int foursquare_parks_outdoors = 0x7f020040;
		public static int foursquare_residences = 0x7f020041;
		public static int foursquare_shops = 0x7f020042;
		public static int foursquare_travel = 0x7f020043;
		public static int gallery_instagram = 0x7f020044;
		public static int go_pro_video = 0x7f020045;
		public static int google_logo = 0x7f020046;
		public static int hand = 0x7f020047;
		public static int heart = 0x7f020048;
		public static int ic_action_search = 0x7f020049;
		public static int ic_launcher = 0x7f02004a;
		public static int ic_offline_hide = 0x7f02004b;
		public static int ic_offline_refresh = 0x7f02004c;
		/**
		 * The four ic_plusone_* sizes take consecutive entries 0x4d to 0x50.
		 */
		public static int ic_plusone_medium_off_client = 0x7f02004d;
		public static int ic_plusone_small_off_client = 0x7f02004e;
		public static int ic_plusone_standard_off_client = 0x7f02004f;
		public static int ic_plusone_tall_off_client = 0x7f020050;
		public static int letter = 0x7f020051;
		public static int like = 0x7f020052;
		public static int list_background_dark = 0x7f020053;
		public static int list_background_light = 0x7f020054;
		public static int list_separator = 0x7f020055;
		public static int loading_finishing = 0x7f020056;
		public static int loading_locating = 0x7f020057;
		public static int logo_instabike = 0x7f020058;
		public static int logo_instaplace_pro = 0x7f020059;
		public static int main_background_bottom = 0x7f02005a;
	
		public static int main_background_top = 0x7f02005b;
		public static int media_recorder_processing_progress_bar = 0x7f02005c;
		public static int media_recorder_recording_progress_bar = 0x7f02005d;
		public static int new_skin_set_icon = 0x7f02005e;
		public static int overlay = 0x7f02005f;
		public static int powered_by_google_dark = 0x7f020060;
		public static int powered_by_google_light = 0x7f020061;
		public static int ptaszek = 0x7f020062;
		public static int rate_app = 0x7f020063;
		public static int round_background = 0x7f020064;
		public static int rounded_down = 0x7f020065;
		public static int rounded_edittext = 0x7f020066;
		public static int rounded_up = 0x7f020067;
		public static int settings = 0x7f020068;
		public static int shadow = 0x7f020069;
		public static int shadowright = 0x7f02006a;
		public static int share = 0x7f02006b;
		/**
		 * The share_ icons run from 0x6c to 0x79, fourteen entries.
		 */
		public static int share_facebook_icon = 0x7f02006c;
		public static int share_flickr_icon = 0x7f02006d;
		public static int share_foursquare = 0x7f02006e;
		public static int share_gallery_icon = 0x7f02006f;
		public static int share_gplus_icon = 0x7f020070;
		public static int share_instagram_icon = 0x7f020071;
		public static int share_mail_icon = 0x7f020072;
		public static int share_more_icon = 0x7f020073;
		public static int share_sms_icon = 0x7f020074;
		public static int share_tcweibo_icon = 0x7f020075;
		public static int share_twitter_icon = 0x7f020076;
		public static int share_weibo_icon = 0x7f020077;
		public static int share_whatsapp = 0x7f020078;
		public static int share_youtube_icon = 0x7f020079;
		public static int sidebar_shadow = 0x7f02007a;
		/**
		 * The skin_ drawables occupy 0x7b to 0x9a, thirty-two consecutive entries.
		 */
		public static int skin_bg_gradient_horizontal = 0x7f02007b;
		public static int skin_bg_gradient_horizontal_center = 0x7f02007c;
		public static int skin_bg_gradient_horizontal_reverted = 0x7f02007d;
		public static int skin_bg_gradient_radial = 0x7f02007e;
		public static int skin_bg_gradient_vertical = 0x7f02007f;
		public static int skin_bicycle = 0x7f020080;
		public static int skin_bikecomputer = 0x7f020081;
		public static int skin_black_circle = 0x7f020082;
		public static int skin_circle_background = 0x7f020083;
		public static int skin_double_rounded_label = 0x7f020084;
		public static int skin_double_rounded_label_white = 0x7f020085;
		public static int skin_double_rounded_white_bg = 0x7f020086;
		public static int skin_downhill = 0x7f020087;
		public static int skin_from_to = 0x7f020088;
		public static int skin_gradient_blue_25 = 0x7f020089;
		public static int skin_hills_background = 0x7f02008a;
		public static int skin_jezdzilbym = 0x7f02008b;
		public static int skin_lock = 0x7f02008c;
		public static int skin_lock_instaplace = 0x7f02008d;
		public static int skin_red_background = 0x7f02008e;
		public static int skin_red_from_to = 0x7f02008f;
		public static int skin_red_stripe_background = 0x7f020090;
		public static int skin_rounded_down = 0x7f020091;
		public static int skin_rounded_label = 0x7f020092;
		public static int skin_rounded_up = 0x7f020093;
		public static int skin_share_to_unlock = 0x7f020094;
		public static int skin_sign_background = 0x7f020095;
		public static int skin_tap_hint = 0x7f020096;
		public static int skin_tire_background = 0x7f020097;
		public static int skin_tire_bottom_background = 0x7f020098;
		public static int skin_trip_background = 0x7f020099;
		public static int skin_windrose_icon = 0x7f02009a;
		public static int social_share = 0x7f02009b;
		public static int splash = 0x7f02009c;
		public static int switch_left = 0x7f02009d;
		public static int switch_right = 0x7f02009e;
		public static int table_green = 0x7f02009f;
		public static int table_white = 0x7f0200a0;
		public static int textview_white_border = 0x7f0200a1;
		public static int what_news = 0x7f0200a2;
		public static int white_border_bg = 0x7f0200a3;
	}

	/**
	 * View ids use type byte 0x08 and cover every entry from 0x7f080000 to 0x7f080088 exactly once.
	 * Line order is not numeric order: btnMenu (0x6d), book_now (0x10) and the three unit buttons
	 * (0x2a to 0x2c) sit at the end of the class.
	 */
	public static final class id {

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
		 * content_frame also names a layout in R.layout (0x7f030000), and inflating a layout and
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

	/**
	 * Layout ids use type byte 0x03 and run from 0x7f030000 to 0x7f03001b, 28 entries in alphabetical
	 * order of their names. Each id's low bits equal its position here; for example, splash_screen is
	 * 0x1b, which is 27.
	 */
	public static final class layout {

		public static int content_frame = 0x7f030000;
		public static int dialog_buy = 0x7f030001;
		public static int dialog_buy_video = 0x7f030002;
		public static int dialog_edittext = 0x7f030003;
		public static int handy = 0x7f030004;
		public static int list_divider = 0x7f030005;
		public static int list_google = 0x7f030006;
		public static int list_locate = 0x7f030007;
		public static int list_menu = 0x7f030008;
		public static int list_more = 0x7f030009;
		public static int list_settings = 0x7f03000a;
		public static int main_activity = 0x7f03000b;
		public static int main_fragment = 0x7f03000c;
		public static int main_menu_no_camera = 0x7f03000d;
		public static int main_menu_record_video = 0x7f03000e;
		public static int main_menu_share_picture = 0x7f03000f;
		public static int main_menu_share_video = 0x7f030010;
		public static int main_menu_take_picture = 0x7f030011;
		public static int main_menu_take_picture_no_video = 0x7f030012;
		public static int menu_frame = 0x7f030013;
		public static int menu_frame_two = 0x7f030014;
		public static int row_google = 0x7f030015;
		public static int row_locate = 0x7f030016;
		public static int row_menu = 0x7f030017;
		public static int row_more = 0x7f030018;
		public static int showcase_button = 0x7f030019;
		public static int slidingmenumain = 0x7f03001a;
		public static int splash_screen = 0x7f03001b;
	}
}
