package uk.co.senab.photoview;

/**
 * Drawable ids use type byte 0x02 and run without gaps from 0x7f020000 to 0x7f0200a3, 164 entries.
 * The fields are in ASCII order of their names, and each field's low 16 bits equal its position in
 * this list counting from 0. For example, splash is 0x9c, which is 156.
 */
public final class R$drawable {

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
	 * This id is 0x7f02002b, while the color of the same name in R$color is 0x7f07003b. Code must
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
