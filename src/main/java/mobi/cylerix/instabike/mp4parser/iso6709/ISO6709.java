package mobi.cylerix.instabike.mp4parser.iso6709;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads latitude and longitude from an ISO 6709 point in decimal degrees, as videos store their
 * place: "+52.2297+021.0122/", optionally with an altitude before the closing "/".
 */
public class ISO6709
{
	private static final Pattern POINT = Pattern.compile("([+-]\\d{2}(?:\\.\\d+)?)([+-]\\d{3}(?:\\.\\d+)?)(?:[+-]\\d+(?:\\.\\d+)?)?/?");

	private final double mLatitude;
	private final double mLongitude;

	public ISO6709(String location)
	{
		Matcher matcher = POINT.matcher(location.trim());
		if (!matcher.matches())
		{
			throw new IllegalArgumentException("Not an ISO 6709 point: " + location);
		}
		mLatitude = Double.parseDouble(matcher.group(1));
		mLongitude = Double.parseDouble(matcher.group(2));
		if (Math.abs(mLatitude) > 90 || Math.abs(mLongitude) > 180)
		{
			throw new IllegalArgumentException("Out of range: " + location);
		}
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}
}
