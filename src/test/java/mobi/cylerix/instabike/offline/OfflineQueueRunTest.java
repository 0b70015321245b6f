/*
 * Runs the offline queue in a pro build with offline mode on. setUp puts the app offline, and
 * queuePhoto writes a black 640×480 JPEG and queues a picture action with the crop values. The
 * tests then bring the network back and either send CONNECTIVITY_ACTION or call
 * OfflineActionManager.execute with a widget callback. They check that the queue empties, that one
 * notification is posted and that its content intent starts an image/jpeg send of the rendered
 * file. The free-build test shows the queue is left untouched. tearDown releases the manager and
 * restores the free build.
 */
package mobi.cylerix.instabike.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.managers.OfflineActionManager;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.OfflineUtils;
import mobi.cylerix.instabike.view.OfflineWidget;

/**
 * The queue filled while offline runs when the network returns: once, with a notification whose
 * tap shares the rendered picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueRunTest
{
	/**
	 * Nine numbers for the 3×3 crop matrix and four for the rectangle, stored as JSON arrays.
	 */
	private static final String CROP_MATRIX = "[0.5,0,0,0,0.5,0,0,0,1]";
	private static final String CROP_RECT = "[0,0,320,240]";

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp()
	{
		Settings.APK_VERSION = Constants.APK_VERSION_PRO;
		Settings.setOfflineModeEnabled(true);
		// Every test starts offline and brings the network back itself.
		AppFixture.setOnline(false);
	}

	@After
	public void tearDown()
	{
		// The manager is used through static calls, so it is released between tests.
		OfflineActionManager.release();
		Settings.APK_VERSION = Constants.APK_VERSION_FREE;
	}

	@Test
	public void networkReturnRunsTheActionOnceAndItsNotificationSharesTheRenderedFile() throws Exception
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/jpeg");
		// An installed handler for ACTION_SEND of image/jpeg gives the share intent a target.
		AppFixture.install("com.example.sharer", filter);

		queuePhoto("MAIN");
		// Queuing while offline schedules exactly one alarm.
		assertTrue(shadowOf(alarmManager()).getScheduledAlarms().size() == 1);

		AppFixture.setOnline(true);
		mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast is sent a second time; the single notification and the empty queue
		// afterwards show the action did not run twice.
		mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(OfflineUtils.getOfflineAction());
		List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
		assertEquals(1, notifications.size());

		notifications.get(0).contentIntent.send();
		// Sending the content intent and idling lets the app start the share activity.
		shadowOf(Looper.getMainLooper()).idle();

		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		File rendered = new File(stream.getPath());
		assertTrue(rendered.isFile());
		// The name prefix shows this is the rendered output, not the queued photo.jpg.
		assertTrue(rendered.getName().startsWith(Constants.NAME_IMAGE_FROM_INSTAWEATHER));
	}

	@Test
	public void freeBuildLeavesTheQueueAlone() throws Exception
	{
		queuePhoto("MAIN");
		// Switched to free after queuing: the network's return must leave the action queued and
		// post nothing.
		Settings.APK_VERSION = Constants.APK_VERSION_FREE;

		AppFixture.setOnline(true);
		mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(OfflineUtils.getOfflineAction());
		assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());
	}

	@Test
	public void widgetRunHearsEachActionAndGetsTheSummaryAfterItReturns() throws Exception
	{
		queuePhoto("FACEBOOK");
		// A video action is not rendered; it is marked executed all the same.
		OfflineUtils.addOfflineVideoAction(new File(mContext.getCacheDir(), "clip.mp4").getPath(),
				50.06, 19.94, 0, 0, false, "MAIL");
		AppFixture.setOnline(true);

		final List<String> heard = new ArrayList<String>();
		OfflineActionManager.execute(mContext, new OfflineWidget.ActionCallback()
		{
			@Override
			public void onMessage(String summary)
			{
				heard.add(summary);
			}

			@Override
			public void onProgress(int actionIndex, int percent)
			{
				heard.add(actionIndex + ":" + percent);
			}
		});
		// Nothing is heard during execute; the callbacks come only once the main looper runs.
		assertTrue(heard.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();

		// Five entries: progress values for the two actions, with the summary from onMessage last.
		assertEquals(5, heard.size());
		assertEquals("0:0", heard.get(0));
		assertEquals("1:100", heard.get(3));
		assertTrue(heard.get(4), heard.get(4).startsWith("1 "));
		assertNull(OfflineUtils.getOfflineAction());
		assertEquals(1, shadowOf(notificationManager()).getAllNotifications().size());
	}

	private void queuePhoto(String shareTo) throws Exception
	{
		File photo = new File(mContext.getCacheDir(), "photo.jpg");
		// A new TYPE_INT_RGB image is all zeros, so the JPEG is black.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The values MainFragment.share passes while offline.
		assertTrue(OfflineUtils.addOfflinePictureAction(photo.getPath(), 50.06, 19.94, 0, 1, true,
				shareTo, CROP_MATRIX, CROP_RECT, 1) > 0);
	}

	private NotificationManager notificationManager()
	{
		return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private AlarmManager alarmManager()
	{
		return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}
}
