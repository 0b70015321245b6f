/*
 * Runs the main screen against the web-services server, feeds a network fix at the fixture's point
 * and waits on the fragment's and model's state. The tests cover the first geocode filling
 * LocalizationModel, building the skins manager and starting the timer. They cover the locate
 * drawer listing place levels and venues, narrowing them by a query and taking a picked venue as
 * the city. They cover the places drawer whose pick becomes the destination with its distance, the
 * alert when no fix arrives in time and its refresh, and offline start that shows the network
 * dialog and sends no request. startGeocoded is the shared setup for tests that need a located
 * screen.
 */
package mobi.cylerix.instabike.location;

import static mobi.cylerix.instabike.AppFixture.LATITUDE;
import static mobi.cylerix.instabike.AppFixture.LONGITUDE;
import static mobi.cylerix.instabike.AppFixture.findText;
import static mobi.cylerix.instabike.AppFixture.idle;
import static mobi.cylerix.instabike.AppFixture.mainFragment;
import static mobi.cylerix.instabike.AppFixture.startMainScreen;
import static mobi.cylerix.instabike.AppFixture.texts;
import static mobi.cylerix.instabike.location.LocationTestSupport.clickRow;
import static mobi.cylerix.instabike.location.LocationTestSupport.giveFix;
import static mobi.cylerix.instabike.location.LocationTestSupport.titles;
import static mobi.cylerix.instabike.location.LocationTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import air.byss.mobi.instabike.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.events.TimerEvent;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.MathHelper;
import webservices.WebServicesServer;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest
{
	/**
	 * Returns only once the fragment has a skins manager, which exists only after the first
	 * geocode succeeds.
	 */
	private static ActivityController<MainActivity> startGeocoded() throws Exception
	{
		ActivityController<MainActivity> controller = startMainScreen();
		final MainFragment fragment = mainFragment(controller);
		giveFix(LATITUDE, LONGITUDE);
		waitFor("the first geocode", () -> fragment.mSkinsManager != null);
		return controller;
	}

	@Test
	public void gpsFixIsGeocodedAndStartsTheSkins() throws Exception
	{
		ActivityController<MainActivity> controller = startMainScreen();
		final MainFragment fragment = mainFragment(controller);
		String lookingForGps = RuntimeEnvironment.getApplication().getString(R.string.looking_for_gps_signal);
		// Before any fix the foreground shows the looking-for-GPS text and no skins manager
		// exists.
		assertNotNull(findText(fragment.mLayoutForeground, lookingForGps));
		assertNull(fragment.mSkinsManager);

		giveFix(LATITUDE, LONGITUDE);
		waitFor("the first geocode", () -> fragment.mSkinsManager != null);

		LocalizationModel model = ModelFacade.getLocalizationModel();
		// Compared to 1e-9, so the stored latitude must be the fix's own value.
		assertEquals(LATITUDE, model.getLatitude(), 1e-9);
		assertEquals("Rynek Główny", model.getStreet());
		assertEquals("Krakow", model.getCity());
		assertEquals("Lesser Poland Voivodeship", model.getProvince());
		assertEquals("Poland", model.getCountry());
		assertEquals("PL", model.getCountryCode());
		assertEquals(219, model.getElevation(), 1.0);
		// The creation time must fall within the last minute, so the model was filled by this run.
		assertTrue(System.currentTimeMillis() - model.getCreatedAt() < 60000);

		// The skins show the place; the loading screen is gone.
		assertNotNull(fragment.mSkinsManager.getActualSkin());
		assertNull(findText(fragment.mLayoutForeground, lookingForGps));

		// The timer was started: a tick comes within the minute.
		List<Intent> ticks = AppFixture.heard(TimerEvent.EVENT_TICK);
		idle(61000);
		assertTrue(ticks.size() > 0);
	}

	@Test
	public void locateDrawerListsPlaceAndVenuesNarrowsByQueryAndSetsTheCity() throws Exception
	{
		ActivityController<MainActivity> controller = startGeocoded();
		final MainFragment fragment = mainFragment(controller);

		fragment.showLocate();
		// Idling lets the added fragment create its view before getView is read.
		idle(100);
		final ListView list = (ListView) fragment.mLocate.getView().findViewById(android.R.id.list);
		// More than four rows means the four place levels from the geocode plus at least one
		// venue.
		waitFor("the venues", () -> titles(list).size() > 4);
		List<String> rows = titles(list);
		assertEquals(Arrays.asList("Poland", "Lesser Poland Voivodeship", "Krakow", "Rynek Główny", "Cloth Hall"), rows.subList(0, 5));
		assertTrue(rows.contains("Wawel Castle"));
		// Foursquare is asked within 2 km: the mound 3 km away is not listed.
		assertTrue(!rows.contains("Kościuszko Mound"));

		EditText search = (EditText) fragment.mLocate.getView().findViewById(R.id.searchLocate);
		// a locale with other digits still sends Foursquare a valid version date
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.forLanguageTag("fa"));
		// The default locale is JVM-wide, so finally restores it even if the wait times out.
		try
		{
			search.setText("pizza");
			idle(800);
			// Six rows: the typed query, the four place levels and the one matching venue, as the
			// next assertion spells out.
			waitFor("the narrowed venues", () -> titles(list).contains("Floriańska Pizzeria") && titles(list).size() == 6);
		}
		finally
		{
			Locale.setDefault(locale);
		}
		assertEquals(Arrays.asList("pizza", "Poland", "Lesser Poland Voivodeship", "Krakow", "Rynek Główny", "Floriańska Pizzeria"), titles(list));

		clickRow(list, "Floriańska Pizzeria");
		idle(100);
		// Picking a venue stores its title as the model's city.
		assertEquals("Floriańska Pizzeria", ModelFacade.getLocalizationModel().getCity());
		assertTrue(texts(fragment.mLayoutForeground).toLowerCase(Locale.ROOT).contains("|floriańska pizzeria|"));
	}

	@Test
	public void placesDrawerListsGooglePlacesAndThePickIsTheDestination() throws Exception
	{
		// Stored before startGeocoded, which builds the skins at the first geocode.
		Settings.setLastSkinSet(3);
		ActivityController<MainActivity> controller = startGeocoded();
		final MainFragment fragment = mainFragment(controller);

		// The places fragment is added into the menu frame by hand; the idle after it lets its
		// view be created.
		controller.get().getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, fragment.mGoogleVenues).commit();
		idle(100);
		final ListView list = (ListView) fragment.mGoogleVenues.getView().findViewById(android.R.id.list);
		waitFor("the places", () -> titles(list).size() > 0);
		assertEquals("Cloth Hall", titles(list).get(0));
		// Within 50 km: Wieliczka is, Zakopane is not.
		assertTrue(titles(list).contains("Wieliczka Salt Mine"));
		assertTrue(!titles(list).contains("Krupówki"));

		((EditText) fragment.mGoogleVenues.getView().findViewById(R.id.select_place)).setText("salt");
		idle(800);
		waitFor("the narrowed places", () -> titles(list).equals(Arrays.asList("Wieliczka Salt Mine")));

		clickRow(list, "Wieliczka Salt Mine");
		final LocalizationModel model = ModelFacade.getLocalizationModel();
		// The click starts a details request, and the wait ends once the model holds a latitude
		// from it.
		waitFor("the place details", () -> model.hasGoogleLatitude());
		assertEquals("Wieliczka Salt Mine", model.getGoogleCity());
		assertEquals(49.9832, model.getGoogleLatitude(), 1e-9);
		assertEquals(20.0556, model.getGoogleLongitude(), 1e-9);

		// Integer division, so a distance of 12345 gives 12.
		int km = MathHelper.calculateDistanceTo(LATITUDE, LONGITUDE, 49.9832, 20.0556) / 1000;
		String texts = texts(fragment.mLayoutForeground).toLowerCase(Locale.ROOT);
		// The expected text is built with the app's own formatter, so its format is not repeated
		// here.
		assertTrue(texts, texts.contains("|" + SkinsUtils.setDistanceUnit(km, true).toLowerCase() + "|"));
		assertTrue(texts, texts.contains("wieliczka salt mine"));
	}

	@Test
	public void noFixInTimeAlertsAndItsRefreshFindsThePlace() throws Exception
	{
		ActivityController<MainActivity> controller = startMainScreen();
		final MainFragment fragment = mainFragment(controller);
		// 12.5 s of clock with no fix must bring up the geolocation-timeout alert.
		idle(12500);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_geolocation_timeout),
				shadowOf(alert).getMessage().toString());

		// The positive button refreshes; a fix given after it must still lead to a geocode.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		giveFix(LATITUDE, LONGITUDE);
		waitFor("the geocode after the refresh", () -> fragment.mSkinsManager != null);
		assertEquals("Krakow", ModelFacade.getLocalizationModel().getCity());
	}

	@Test
	public void offlineShowsTheDialogAndRequestsNothing() throws Exception
	{
		AppFixture.setOnline(false);
		// Read after going offline and before start, to compare with the count at the end.
		int requests = WebServicesServer.getRequestCount();

		ActivityController<MainActivity> controller = startMainScreen();
		final MainFragment fragment = mainFragment(controller);
		boolean shown = false;
		// All shown dialogs are checked, since other dialogs may be on screen; one showing alert
		// with the network title is enough.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			shown |= dialog instanceof AlertDialog && dialog.isShowing()
					&& RuntimeEnvironment.getApplication().getString(R.string.network_alert).equals(shadowOf((AlertDialog) dialog).getTitle().toString());
		}
		assertTrue(shown);

		giveFix(LATITUDE, LONGITUDE);
		// Twenty rounds of 100 ms clock and 20 ms real sleep give any request the fix could start
		// time to reach the server.
		for (int i = 0; i < 20; i++)
		{
			idle(100);
			Thread.sleep(20);
		}
		fragment.showLocate();
		idle(1000);
		// No request reached the server, the city stayed empty and the skins were never built.
		assertEquals(requests, WebServicesServer.getRequestCount());
		assertEquals("", ModelFacade.getLocalizationModel().getCity());
		assertNull(fragment.mSkinsManager);
	}
}
