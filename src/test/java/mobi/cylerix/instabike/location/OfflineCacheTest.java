/*
 * Calls NetworkController.getGeocodeFromLocation directly with a Recorder listener that appends
 * each onGeocodeComplete result to mGeocodes, and geocode() waits for that list to grow. The test
 * geocodes online at the fixture point so a reply is kept, clears the city and goes offline. It
 * then geocodes one point near it and one far away, checking the city, the OfflineModeEvent
 * broadcasts and that the server's request count never moves. After each test the build is set
 * back to free.
 */
package mobi.cylerix.instabike.location;

import static mobi.cylerix.instabike.AppFixture.LATITUDE;
import static mobi.cylerix.instabike.AppFixture.LONGITUDE;
import static mobi.cylerix.instabike.location.LocationTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.controllers.NetworkController;
import mobi.cylerix.instabike.events.OfflineModeEvent;
import mobi.cylerix.instabike.interfaces.INetworkControllerListener;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import webservices.WebServicesServer;

/**
 * The pro offline mode: geocodes made online are kept, and offline the nearest kept one answers
 * without a request; with none kept, OfflineModeEvent tells there is no data.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest
{
	/**
	 * Written by Recorder and read by geocode; entries are only appended, so an entry's index
	 * identifies the call that produced it.
	 */
	private final List<Boolean> mGeocodes = new ArrayList<Boolean>();

	@After
	public void free()
	{
		// APK_VERSION is static, so the pro setting would otherwise carry into later tests.
		Settings.APK_VERSION = Constants.APK_VERSION_FREE;
	}

	private static Location location(double latitude, double longitude)
	{
		// Only the coordinates are set; nothing else of the location is filled in.
		Location location = new Location(LocationManager.PASSIVE_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	private void geocode(final Location location, final boolean expected) throws Exception
	{
		// The size before the call is both the wait condition and the index of this call's result:
		// after one geocode it is 1, so the result is read at index 1.
		final int count = mGeocodes.size();
		NetworkController.getGeocodeFromLocation(location);
		waitFor("the geocode", () -> mGeocodes.size() > count);
		assertEquals(expected, mGeocodes.get(count));
	}

	@Test
	public void offlineGeocodeAnswersFromTheCacheOrTellsThereIsNoData() throws Exception
	{
		WebServicesServer.start(0);
		Settings.APK_VERSION = Constants.APK_VERSION_PRO;
		Settings.setOfflineModeEnabled(true);
		NetworkController.setListener(new Recorder());
		List<Intent> offlineModes = AppFixture.heard(OfflineModeEvent.EVENT_OFFLINE_MODE);

		geocode(location(LATITUDE, LONGITUDE), true);
		LocalizationModel model = ModelFacade.getLocalizationModel();
		// Clearing the city means a Krakow after the offline geocode can only come from the kept
		// reply.
		model.setCurrentCity("");

		AppFixture.setOnline(false);
		int requests = WebServicesServer.getRequestCount();

		// 700 m away: the kept reply answers.
		geocode(location(50.0650, 19.9450), true);
		assertEquals("Krakow", model.getCity());
		// A cache hit sends no offline-mode event.
		assertTrue(offlineModes.isEmpty());

		// Poznań: nothing kept there.
		geocode(location(52.4083, 16.9336), false);
		// The failed lookup leaves the city from the previous answer in place.
		assertEquals("Krakow", model.getCity());
		assertEquals(1, offlineModes.size());
		assertTrue(new OfflineModeEvent(offlineModes.get(0)).isInOfflineMode());
		assertEquals(requests, WebServicesServer.getRequestCount());
	}

	/**
	 * Only onGeocodeComplete records anything; the other callbacks are left empty.
	 */
	private class Recorder implements INetworkControllerListener
	{
		@Override
		public void onGeocodeComplete(boolean isSuccess)
		{
			mGeocodes.add(isSuccess);
		}

		@Override
		public void onLocationStarted() {}

		@Override
		public void onLocationSuccess(Location location) {}

		@Override
		public void onLocationFailure() {}

		@Override
		public void onLocationComplete(boolean isSuccess, boolean hasLocalization) {}

		@Override
		public void onLocationRefresh() {}

		@Override
		public void onGeocodeStarted() {}

		@Override
		public void onGetDetailsForPlaceComplete(boolean isSuccess) {}
	}
}
