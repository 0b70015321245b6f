/*
 * Sets up process-wide helpers with the application context when the app starts. It then starts
 * Crashlytics and tags it with device details. On termination it releases the offline and
 * broadcast managers. Settings is initialized first because its UUID is read at the end of
 * onCreate.
 */
package mobi.cylerix.instabike.activity;

import android.os.Build;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;

import mobi.cylerix.instabike.controllers.NetworkController;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.managers.OfflineActionManager;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.FileStorageUtils;
import mobi.cylerix.instabike.utils.NetworkUtils;
import mobi.cylerix.instabike.utils.OfflineUtils;
import mobi.cylerix.instabike.utils.StorageUtils;

public class Application extends android.app.Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		// Settings must be ready before the last Crashlytics key, which reads Settings.getUUID.
		Settings.initializeWithContext(getApplicationContext());
		BroadcastManager.initializeWithApplicationContext(getApplicationContext());
		
		StorageUtils.initializeWithContext(getApplicationContext());
		AnalyticsUtils.initializeWithContext(getApplicationContext());
		FileStorageUtils.initializeWithContext(getApplicationContext());
		OfflineUtils.initializeWithContext(getApplicationContext());
		NetworkUtils.initializeWithContext(getApplicationContext());

		// The model and network controller are initialized after the utility helpers, last before
		// crash reporting starts.
		ModelFacade.initializeWithContext(getApplicationContext());
		NetworkController.initializeWithContext(getApplicationContext());

		Crashlytics.start(this);

		// Each report is tagged with the OS release, the manufacturer and model, the SDK level,
		// the default locale and the Settings UUID.
		Crashlytics.setString("VERSION", Build.VERSION.RELEASE);
		Crashlytics.setString("MODEL", Build.MANUFACTURER + " " + Build.MODEL);
		Crashlytics.setInt("SDK_INT", Build.VERSION.SDK_INT);
		Crashlytics.setString("LOCALE", Locale.getDefault().toString());		
		Crashlytics.setString("UUID", Settings.getUUID());		
	}

	@Override
	public void onTerminate()
	{		
		super.onTerminate();

		// Only these three managers are released. The other helpers initialized in onCreate are
		// not released here.
		OfflineUtils.release();
		BroadcastManager.release();
		OfflineActionManager.release();
	}
}
