package uk.co.senab.photoview;

/**
 * Array resource ids share type byte 0x0d, and the low 16 bits are the entry index. So
 * skin_available_history (0x7f0d0000) is entry 0 and touristic_skin_name (0x7f0d0013) is entry 19.
 */
public final class R$array {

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
