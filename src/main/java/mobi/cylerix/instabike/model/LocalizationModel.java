/*
 * Holds plain fields for the position fix, its geocoded address parts, elevation and geocode time,
 * plus a Google place's reference, coordinates and city. Text setters turn null into "", so the
 * has* checks only test length. getCity prefers a user-picked city, and setCurrentCity drops that
 * pick. The join getters combine the city with the country or the country code.
 */
package mobi.cylerix.instabike.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The place of the current fix, filled by geocoding, and the destination picked from Google
 * places. Text getters never return null; a missing value is "".
 */
public class LocalizationModel
{
	private double mLatitude = 0;
	private double mLongitude = 0;
	private String mCountry = "";
	private String mCountryCode = "";
	private String mProvince = "";
	private String mCurrentCity = "";
	// A city picked by the user; it wins over the geocoded one until the next geocode.
	private String mCity = "";
	private String mStreet = "";
	private double mElevation = 0;
	private long mCreatedAt = -1;

	private String mGoogleReference = "";
	/**
	 * Null until set, unlike the other fields; check hasGoogleLatitude or hasGoogleLongitude
	 * before the getters, since unboxing null throws NullPointerException.
	 */
	private Double mGoogleLatitude = null;
	private Double mGoogleLongitude = null;
	private String mGoogleCity = "";

	/**
	 * Turns null into "" so every text field can be read without a null check.
	 */
	private static String notNull(String value)
	{
		return value == null ? "" : value;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public void setLatitude(double latitude)
	{
		mLatitude = latitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	public void setLongitude(double longitude)
	{
		mLongitude = longitude;
	}

	public String getCity()
	{
		// mCity "" with mCurrentCity "Lyon" gives "Lyon"; after setCity("Nice") it gives "Nice".
		return mCity.length() > 0 ? mCity : mCurrentCity;
	}

	public void setCity(String city)
	{
		mCity = notNull(city);
	}

	public boolean hasCurrentCity()
	{
		return mCurrentCity.length() > 0;
	}

	public String getCurrentCity()
	{
		return mCurrentCity;
	}

	public void setCurrentCity(String city)
	{
		mCurrentCity = notNull(city);
		// Clearing the pick here is what ends its priority in getCity.
		mCity = "";
	}

	public boolean hasCountry()
	{
		return mCountry.length() > 0;
	}

	public String getCountry()
	{
		return mCountry;
	}

	public void setCountry(String country)
	{
		mCountry = notNull(country);
	}

	public boolean hasCountryCode()
	{
		return mCountryCode.length() > 0;
	}

	public String getCountryCode()
	{
		return mCountryCode;
	}

	public void setCountryCode(String countryCode)
	{
		mCountryCode = notNull(countryCode);
	}

	public boolean hasProvince()
	{
		return mProvince.length() > 0;
	}

	public String getProvince()
	{
		return mProvince;
	}

	public void setProvince(String province)
	{
		mProvince = notNull(province);
	}

	public boolean hasStreet()
	{
		return mStreet.length() > 0;
	}

	public String getStreet()
	{
		return mStreet;
	}

	public void setStreet(String street)
	{
		mStreet = notNull(street);
	}

	// "City, CC", or the part that is known.
	public String getCityAndCountryCode()
	{
		return join(getCity(), mCountryCode);
	}

	public String getCityAndCountry()
	{
		return join(getCity(), mCountry);
	}

	/**
	 * Empty parts are dropped so no stray comma appears: ("Lyon", "") gives "Lyon", ("", "FR")
	 * gives "FR", and two empty parts give "".
	 */
	private static String join(String first, String second)
	{
		if (first.length() == 0)
			return second;
		if (second.length() == 0)
			return first;
		return first + ", " + second;
	}

	// In metres.
	public double getElevation()
	{
		return mElevation;
	}

	public void setElevation(double elevation)
	{
		mElevation = elevation;
	}

	// Epoch milliseconds of the last geocode, or -1 when there was none.
	public long getCreatedAt()
	{
		return mCreatedAt;
	}

	public void setCreatedAt(long createdAt)
	{
		mCreatedAt = createdAt;
	}

	// The time of the last geocode (now if there was none), for file names.
	public String getDateTimeFormatted()
	{
		// The -1 sentinel falls back to now, so a name can be made before any geocode.
		Date date = new Date(mCreatedAt == -1 ? System.currentTimeMillis() : mCreatedAt);
		// The pattern gives 15 characters, the date digits, an underscore and the time digits, in
		// the default time zone; Locale.US keeps the digits ASCII whatever the device locale.
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date);
	}

	public String getGoogleReference()
	{
		return mGoogleReference;
	}

	public void setGoogleReference(String reference)
	{
		mGoogleReference = notNull(reference);
	}

	public boolean hasGoogleLatitude()
	{
		return mGoogleLatitude != null;
	}

	public boolean hasGoogleLongitude()
	{
		return mGoogleLongitude != null;
	}

	public double getGoogleLatitude()
	{
		return mGoogleLatitude;
	}

	public void setGoogleLatitude(double latitude)
	{
		mGoogleLatitude = latitude;
	}

	public double getGoogleLongitude()
	{
		return mGoogleLongitude;
	}

	public void setGoogleLongitude(double longitude)
	{
		mGoogleLongitude = longitude;
	}

	public String getGoogleCity()
	{
		return mGoogleCity;
	}

	public void setGoogleCity(String city)
	{
		mGoogleCity = notNull(city);
	}
}
