package uk.co.senab.photoview;

/**
 * Color ids use type byte 0x07. Entries 0x00 to 0x16 hold the common_ and wallet_ colors, and 0x17
 * onward the rest. A new color needs an index not already listed here; the highest shown is
 * 0x7f07003e.
 */
public final class R$color {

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
	 * common_signin_btn_text_dark also exists in R$drawable as 0x7f02002b. The type byte keeps the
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
