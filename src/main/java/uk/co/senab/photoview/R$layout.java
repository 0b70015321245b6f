package uk.co.senab.photoview;

/**
 * Layout ids use type byte 0x03 and run from 0x7f030000 to 0x7f03001b, 28 entries in alphabetical
 * order of their names. Each id's low bits equal its position here; for example, splash_screen is
 * 0x1b, which is 27.
 */
public final class R$layout {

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
