/*
 * Tests Application.onCreate as Robolectric runs it before each test. It checks that the Settings
 * UUID is stored as a Crashlytics key, that the models exist, that the event bus delivers, and
 * that the offline cache answers. Calling onCreate again stands in for a restart: the UUID must
 * not change, and the Facebook share counter must be read back from Settings.
 */
package mobi.cylerix.instabike.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.activity.Application;
import mobi.cylerix.instabike.events.TimerEvent;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.share.ShareLogicModel;
import mobi.cylerix.instabike.utils.OfflineUtils;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest
{
	/**
	 * Robolectric's application is the app's own Application, so its onCreate can be called again.
	 */
	private final Application mApplication = (Application) RuntimeEnvironment.getApplication();

	@Test
	public void applicationStartsWholeAndKeepsItsUuid() throws Exception
	{
		// Robolectric has run Application.onCreate; Crashlytics, started last, holds the UUID.
		String uuid = Settings.getUUID();
		assertNotNull(uuid);
		// The key map is read through reflection, from crashlyticsKeys below.
		assertEquals(uuid, crashlyticsKeys().get("UUID"));

		assertNotNull(ModelFacade.getLocalizationModel());
		assertNotNull(ModelFacade.getFoursquareModel());
		assertNotNull(ModelFacade.getGoogleVenuesModel());
		assertNotNull(ModelFacade.getTimerModel());

		List<Intent> received = AppFixture.heard(TimerEvent.EVENT_TICK);
		BroadcastManager.sendBroadcast(new TimerEvent());
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one delivery for one broadcast.
		assertEquals(1, received.size());

		// The offline cache databases are open and its files are looked up in the cache folder.
		File cached = new File(mApplication.getCacheDir(), "venues.json");
		// The file must exist on disk, because the cache lookup passes over rows whose file is
		// gone.
		cached.createNewFile();
		OfflineUtils.insertToOfflineCache(cached.getName(), cached.getPath(), 50.06, 19.94, "venues");
		assertEquals(cached.getName(), OfflineUtils.selectFromOfflineCache(cached.getPath(), 50.06, 19.94, "venues", -1));

		// A second onCreate must not make a new UUID.
		mApplication.onCreate();
		assertEquals(uuid, Settings.getUUID());
	}

	@Test
	public void shareCounterIsReadBackAfterRestart()
	{
		// Both increments go to the counter object held by Settings.
		ShareLogicModel facebook = new ShareLogicModel(Constants.shareAction.FACEBOOK, 0, Settings.getShareCounterFacebook());
		facebook.mCounter.increment();
		facebook.mCounter.increment();

		mApplication.onCreate();

		assertEquals(2, Settings.getShareCounterFacebook().value());
		// Counters are kept per service, so Twitter stays at 0.
		assertEquals(0, Settings.getShareCounterTwitter().value());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> crashlyticsKeys() throws Exception
	{
		// Private static map, reached by reflection.
		Field keys = Crashlytics.class.getDeclaredField("sKeys");
		keys.setAccessible(true);
		return (Map<String, String>) keys.get(null);
	}
}
