package mobi.cylerix.instabike.model;

import android.content.Context;

import org.json.JSONObject;

import java.util.Date;

/**
 * Holds the application's models; they all exist once initializeWithContext has run.
 */
public class ModelFacade
{
	private static LocalizationModel mLocalizationModel;
	private static FoursquareModel mFoursquareModel;
	private static GoogleVenuesModel mGoogleVenuesModel;
	private static TimerModel mTimerModel;
	// The date of imported media, kept until the skins are built.
	private static Date mTodayDate;

	public static void initializeWithContext(Context context)
	{
		mLocalizationModel = new LocalizationModel();
		mFoursquareModel = new FoursquareModel();
		mGoogleVenuesModel = new GoogleVenuesModel();
		mTimerModel = new TimerModel();
	}

	public static LocalizationModel getLocalizationModel()
	{
		return mLocalizationModel;
	}

	public static FoursquareModel getFoursquareModel()
	{
		return mFoursquareModel;
	}

	public static GoogleVenuesModel getGoogleVenuesModel()
	{
		return mGoogleVenuesModel;
	}

	public static TimerModel getTimerModel()
	{
		return mTimerModel;
	}

	// False when the venues/search reply cannot be read.
	public static boolean initializeFoursquareModel(JSONObject json)
	{
		return mFoursquareModel.initialize(json);
	}

	// False when the places reply cannot be read.
	public static boolean initializeGoogleVenuesModel(JSONObject json)
	{
		return mGoogleVenuesModel.initialize(json);
	}

	public static Date getTodayDate()
	{
		return mTodayDate;
	}

	public static void setTodayDate(Date date)
	{
		mTodayDate = date;
	}
}
