/*
 * Four separate start-up rules: the offline cache's nearest-file lookup, the parsing of a
 * Foursquare reply into parallel arrays, a one-time switch to English for other locales, and a
 * released broadcast bus delivering nothing more.
 */
package mobi.cylerix.instabike.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.events.TimerEvent;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.FoursquareModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.OfflineUtils;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest
{
	private static File cacheFile(String name) throws Exception
	{
		// The file must exist, because the lookup passes over rows whose file is missing.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		file.createNewFile();
		return file;
	}

	@Test
	public void offlineCacheGivesTheNearestExistingFileOfTheCategory() throws Exception
	{
		File near = cacheFile("near.json");
		File far = cacheFile("far.json");
		// Never created, so its row points at no file.
		File gone = new File(near.getParent(), "gone.json");
		OfflineUtils.insertToOfflineCache(far.getName(), far.getPath(), 50.0700, 19.9500, "venues");
		// This row sits exactly on the later query point, yet is not returned because its file
		// does not exist.
		OfflineUtils.insertToOfflineCache(gone.getName(), gone.getPath(), 50.0614, 19.9372, "venues");
		OfflineUtils.insertToOfflineCache(near.getName(), near.getPath(), 50.0620, 19.9380, "venues");
		// Same point, other category, so a "venues" query leaves it out.
		OfflineUtils.insertToOfflineCache("other.json", cacheFile("other.json").getPath(), 50.0614, 19.9372, "places");

		// near is about 90 m from the query point and far about 1.3 km, so near wins.
		assertEquals("near.json", OfflineUtils.selectFromOfflineCache(null, 50.0614, 19.9372, "venues", -1));
		// Outside the radius nothing is found.
		assertNull(OfflineUtils.selectFromOfflineCache(null, 52.2297, 21.0122, "venues", -1));
	}

	@Test
	public void foursquareReplyGivesParallelArraysWithIconGroups() throws Exception
	{
		// Two venues: one with a category and an icon, one with no categories.
		JSONObject reply = new JSONObject("{\"meta\":{\"code\":200},\"response\":{\"venues\":["
				+ "{\"name\":\"Pizzeria\",\"location\":{\"distance\":120},\"categories\":[{\"name\":\"Pizza Place\","
				+ "\"icon\":{\"prefix\":\"https://ss3.4sqi.net/img/categories_v2/food/pizza_\",\"suffix\":\".png\"}}]},"
				+ "{\"name\":\"Rynek\",\"location\":{\"distance\":300},\"categories\":[]}]}}");
		assertTrue(ModelFacade.initializeFoursquareModel(reply));

		FoursquareModel model = ModelFacade.getFoursquareModel();
		assertTrue(model.hasResults());
		assertArrayEquals(new String[] { "Pizzeria", "Rynek" }, model.getFoursquareName());
		assertArrayEquals(new int[] { 120, 300 }, model.getFoursquareDistance());
		// The arrays stay index-aligned. A venue with no category gets "" in both the name and the
		// icon group.
		assertArrayEquals(new String[] { "Pizza Place", "" }, model.getFoursquareCategoriesName());
		// The icon group is the folder before the file name in the icon prefix:
		// ".../categories_v2/food/pizza_" gives "food".
		assertArrayEquals(new String[] { "food", "" }, model.getFoursquareIcons());

		// A non-200 meta code and a reply with no meta both give false.
		assertFalse(ModelFacade.initializeFoursquareModel(new JSONObject("{\"meta\":{\"code\":400}}")));
		assertFalse(ModelFacade.initializeFoursquareModel(new JSONObject("{\"response\":{}}")));
	}

	@Test
	public void englishNamesChangeTheLanguageOnceForOtherLocales()
	{
		Locale locale = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.GERMANY);
			Settings.initializeWithContext(RuntimeEnvironment.getApplication());
			// The default locale sets the language when Settings is initialised.
			assertEquals("de", Settings.getLanguage());

			Settings.setOnlyEnglishName(true);
			// The first call returns false and the second true, and the language is then "en".
			assertFalse(Settings.checkLanguage());
			assertTrue(Settings.checkLanguage());
			assertEquals("en", Settings.getLanguage());
		}
		finally
		{
			// Restored so later tests run under the original default locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void releasedBusDeliversNoMore()
	{
		// Registered before the release.
		List<Intent> received = AppFixture.heard(TimerEvent.EVENT_TICK);

		BroadcastManager.release();
		BroadcastManager.initializeWithApplicationContext(RuntimeEnvironment.getApplication());
		BroadcastManager.sendBroadcast(new TimerEvent());
		shadowOf(Looper.getMainLooper()).idle();
		// The listener from before the release hears nothing on the reinitialised bus.
		assertEquals(0, received.size());
	}
}
