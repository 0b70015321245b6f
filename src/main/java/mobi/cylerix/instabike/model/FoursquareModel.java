package mobi.cylerix.instabike.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The venues of the last Foursquare venues/search reply, as parallel arrays of equal length.
 */
public class FoursquareModel
{
	private static final String ICON_FOLDER = "categories_v2/";

	private String[] mNames = new String[0];
	private int[] mDistances = new int[0];
	private String[] mCategoriesNames = new String[0];
	private String[] mIcons = new String[0];

	/**
	 * Reads response.venues. A venue without a category gets "" for its category name and icon.
	 * The icon is the category group of the icon address, e.g. "food" in
	 * ".../img/categories_v2/food/default_". False when the reply is not a venues list.
	 */
	boolean initialize(JSONObject json)
	{
		try
		{
			JSONObject meta = json.optJSONObject("meta");
			if (meta != null && meta.optInt("code", 200) != 200)
				return false;

			JSONArray venues = json.getJSONObject("response").getJSONArray("venues");
			int count = venues.length();
			String[] names = new String[count];
			int[] distances = new int[count];
			String[] categoriesNames = new String[count];
			String[] icons = new String[count];

			for (int i = 0; i < count; i++)
			{
				JSONObject venue = venues.getJSONObject(i);
				names[i] = venue.optString("name", "");
				JSONObject location = venue.optJSONObject("location");
				distances[i] = location != null ? location.optInt("distance", 0) : 0;
				categoriesNames[i] = "";
				icons[i] = "";

				JSONArray categories = venue.optJSONArray("categories");
				if (categories != null && categories.length() > 0)
				{
					JSONObject category = categories.getJSONObject(0);
					categoriesNames[i] = category.optString("name", "");
					JSONObject icon = category.optJSONObject("icon");
					String prefix = icon != null ? icon.optString("prefix", "") : "";
					int start = prefix.indexOf(ICON_FOLDER);
					if (start != -1)
					{
						start += ICON_FOLDER.length();
						int end = prefix.indexOf('/', start);
						icons[i] = end != -1 ? prefix.substring(start, end) : "";
					}
				}
			}

			mNames = names;
			mDistances = distances;
			mCategoriesNames = categoriesNames;
			mIcons = icons;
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

	public String[] getFoursquareName()
	{
		return mNames;
	}

	// In metres from the searched point.
	public int[] getFoursquareDistance()
	{
		return mDistances;
	}

	public String[] getFoursquareCategoriesName()
	{
		return mCategoriesNames;
	}

	public String[] getFoursquareIcons()
	{
		return mIcons;
	}
}
