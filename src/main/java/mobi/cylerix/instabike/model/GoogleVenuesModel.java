package mobi.cylerix.instabike.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The places of the last Google places reply, as parallel arrays of equal length. A place's
 * reference is what getDetailsForPlace asks about.
 */
public class GoogleVenuesModel
{
	private String[] mNames = new String[0];
	private String[] mAddresses = new String[0];
	private String[] mReferences = new String[0];

	/**
	 * Reads results[].name, vicinity and reference. "ZERO_RESULTS" leaves an empty list; any other
	 * status than "OK" is a failure.
	 */
	boolean initialize(JSONObject json)
	{
		try
		{
			String status = json.getString("status");
			if (status.equals("ZERO_RESULTS"))
			{
				mNames = mAddresses = mReferences = new String[0];
				return true;
			}
			if (!status.equals("OK"))
				return false;

			JSONArray results = json.getJSONArray("results");
			int count = results.length();
			String[] names = new String[count];
			String[] addresses = new String[count];
			String[] references = new String[count];

			for (int i = 0; i < count; i++)
			{
				JSONObject place = results.getJSONObject(i);
				names[i] = place.optString("name", "");
				addresses[i] = place.optString("vicinity", "");
				references[i] = place.getString("reference");
			}

			mNames = names;
			mAddresses = addresses;
			mReferences = references;
			return true;
		}
		catch (JSONException e)
		{
			return false;
		}
	}

	public boolean hasResults()
	{
		return mNames.length > 0;
	}

	public String[] getGoogleName()
	{
		return mNames;
	}

	public String[] getGoogleVicinity()
	{
		return mAddresses;
	}

	public String[] getGoogleReference()
	{
		return mReferences;
	}
}
