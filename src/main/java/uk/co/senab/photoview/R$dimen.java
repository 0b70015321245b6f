package uk.co.senab.photoview;

/**
 * Dimension ids use type byte 0x0b. button_margin holds entry 0 even though text_padding is
 * declared first, and list_padding (0x09) follows slidingmenu_offset (0x08).
 */
public final class R$dimen {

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
