package mobi.cylerix.instabike.mp4parser.boxes;

import com.googlecode.mp4parser.AbstractBox;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * The "©xyz" user data box the platform's MPEG-4 writer stores the recording place in: a 16-bit
 * length, the 16-bit language code 0x15c7 and an ISO 6709 string such as "+52.2297+021.0122/".
 */
public class XyzBox extends AbstractBox
{
	public static final String TYPE = "\u00a9xyz";
	private static final int LANGUAGE = 0x15c7;
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private String mLocation;

	public XyzBox(double latitude, double longitude, double altitude)
	{
		super(TYPE);
		mLocation = String.format(Locale.US, "%+08.4f%+09.4f", latitude, longitude)
				+ (altitude != 0 ? String.format(Locale.US, "%+.3f", altitude) : "") + "/";
	}

	@Override
	protected long getContentSize()
	{
		return 4 + mLocation.getBytes(UTF_8).length;
	}

	@Override
	protected void getContent(ByteBuffer byteBuffer)
	{
		byte[] location = mLocation.getBytes(UTF_8);
		byteBuffer.putShort((short) location.length);
		byteBuffer.putShort((short) LANGUAGE);
		byteBuffer.put(location);
	}

	@Override
	protected void _parseDetails(ByteBuffer content)
	{
		int length = content.getShort() & 0xffff;
		content.getShort();
		byte[] location = new byte[length];
		content.get(location);
		mLocation = new String(location, UTF_8);
	}

	@Override
	public String toString()
	{
		return "XyzBox[" + mLocation + "]";
	}
}
