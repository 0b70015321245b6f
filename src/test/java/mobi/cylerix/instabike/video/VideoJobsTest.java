/*
 * Video flows run end to end with VideoHost's device, ffmpeg and service wiring, and
 * GalleryProvider standing in for the gallery. They cover recording, picking a gallery video,
 * encoding with the skin drawn in, sharing, and the paths that reject or fail. Work done off the
 * main thread is awaited in bounded loops, each round idling the looper 100 ms and sleeping 50 ms
 * of real time. setUp turns pro on and makes the provider report mp4, and tearDown turns pro off
 * again.
 */
package mobi.cylerix.instabike.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.GalleryProvider;
import mobi.cylerix.instabike.camera.CameraPreview;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.ShareUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class VideoJobsTest
{
	@Before
	public void setUp()
	{
		VideoHost.device();
		// One test overrides this after setUp.
		GalleryProvider.sMimeType = "video/mp4";
		Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);
	}

	@After
	public void tearDown()
	{
		// APK_VERSION is static, so it is reset for the tests that follow.
		Settings.APK_VERSION = Constants.APK_VERSION_FREE;
	}

	@Test
	public void recordingTicksUntilStoppedAndThenPlaysTheVideo() throws Exception
	{
		MainFragment fragment = VideoHost.mainScreen();
		CameraPreview preview = fragment.mPreviewCamera;
		fragment.findViewById(R.id.btnRecord).performClick();
		assertTrue(preview.isStateVideoRecording());

		// After 1.5 s of looper time, both texts show the recording time.
		AppFixture.idle(1500);
		assertEquals("00:13", ((TextView) fragment.findViewById(R.id.textRecordTime)).getText().toString());
		assertEquals("00:01", ((TextView) fragment.findViewById(R.id.textChooseSkin)).getText().toString());

		// Before the minimal duration a tap does not stop the recording.
		fragment.findViewById(R.id.btnRecord).performClick();
		assertTrue(preview.isStateVideoRecording());
		assertEquals(fragment.getString(R.string.video_is_too_short_for_share), ShadowToast.getTextOfLatestToast());

		// Another 2 s makes 3.5 s in all, which matches the 3.5 s file written next.
		AppFixture.idle(2000);
		// The recorder's file, as the device writes it.
		VideoHost.video(preview.mCurrentVideoFile, 3.5, null);
		// Registers the file's metadata, so the shadowed retriever and player can answer for it.
		VideoHost.media(preview.mCurrentVideoFile);
		// Past the minimum now, so this tap stops the recording.
		fragment.findViewById(R.id.btnRecord).performClick();
		AppFixture.idle();

		assertFalse(preview.isStateVideoRecording());
		assertTrue(preview.isStateVideoPlaying());
		assertNotNull(((ViewGroup) fragment.findViewById(R.id.downBar1)).findViewById(R.id.btnMostlyShare));
		assertEquals(fragment.getString(R.string.its_time_to_share), ((TextView) fragment.findViewById(R.id.textChooseSkin)).getText().toString());
	}

	@Test
	public void aGalleryVideoLendsItsPlaceToTheSkin() throws Exception
	{
		// Port 0 lets the system pick a free port.
		webservices.WebServicesServer.start(0);
		// The place string holds latitude 52.4083 and longitude 16.9336, as asserted below.
		GalleryProvider.sFile = VideoHost.video("poznan.mp4", 3.5, "+52.4083+016.9336/");
		VideoHost.media(GalleryProvider.sFile);
		MainFragment fragment = VideoHost.mainScreen();

		pick(fragment);

		assertTrue(fragment.mPreviewCamera.isStateVideoPlaying());
		LocalizationModel model = ModelFacade.getLocalizationModel();
		assertEquals(52.4083, model.getLatitude(), 1e-4);
		assertEquals(16.9336, model.getLongitude(), 1e-4);
		assertTrue(Settings.isLocationOrWeatherChangedDuringImport());
		// The city changes later than the coordinates. Up to 50 rounds wait while it still has the
		// old prefix.
		for (int i = 0; i < 50 && model.getCity().startsWith("Krak"); i++)
		{
			AppFixture.idle(100);
			Thread.sleep(50);
		}
		String city = model.getCity();
		assertTrue(city, city.startsWith("Pozna"));
		// The new city is shown on the skin.
		assertTrue(AppFixture.texts(fragment.mLayoutForeground).toLowerCase().contains(city.toLowerCase()));
	}

	@Test
	public void aPickThatIsNotMp4ShowsTheFormatToast() throws Exception
	{
		GalleryProvider.sFile = VideoHost.video("clip.mp4", 3.5, null);
		// The file is still mp4, but the provider reports 3gpp, so the check goes by the reported
		// type.
		GalleryProvider.sMimeType = "video/3gpp";
		MainFragment fragment = VideoHost.mainScreen();

		pick(fragment);

		assertEquals(fragment.getString(R.string.video_format_not_supported), ShadowToast.getTextOfLatestToast());
		assertFalse(fragment.mPreviewCamera.isStateVideoPlaying());
	}

	/**
	 * Native graphics give the foreground drawing and the PNG decode real pixels to compare.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void encodingDrawsTheSkinInAndTheVideoIsSharedWithItsPlace() throws Exception
	{
		// An app taking video/mp4 sends, to be the share target.
		ComponentName youTube = installVideoTarget(ShareUtils.PACKAGE_YOU_TUBE_APP);
		GalleryProvider.sFile = VideoHost.video("ride.mp4", 3.5, null);
		VideoHost.media(GalleryProvider.sFile);
		// The binder is ready before the screen may bind to the service.
		VideoHost.encodingService();
		MainFragment fragment = VideoHost.mainScreen();
		pick(fragment);

		fragment.findViewById(R.id.btnShareYouTube).performClick();
		Intent service = null;
		Intent shared = null;
		// Up to 600 rounds. Each round starts the service once the app has asked for it, confirms
		// the hashtag dialog if it is showing, and looks for an ACTION_SEND among the started
		// activities.
		for (int i = 0; i < 600 && shared == null; i++)
		{
			AppFixture.idle(100);
			if (service == null)
			{
				service = VideoHost.startEncodingService();
			}
			AlertDialog hashtags = ShadowAlertDialog.getLatestAlertDialog();
			if (hashtags != null && hashtags.isShowing())
			{
				hashtags.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Other started activities are dropped.
			shared = started != null && Intent.ACTION_SEND.equals(started.getAction()) ? started : null;
			Thread.sleep(50);
		}
		assertTrue(service.hasCategory("Base"));
		assertNotNull(shared);
		assertEquals(youTube.getPackageName(), shared.getPackage());
		File encoded = new File(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(encoded.exists());
		// Encoding leaves the picked source file in place.
		assertTrue(GalleryProvider.sFile.exists());

		Map<String, String> probe = VideoHost.probe(encoded);
		// The output is a 640 square carrying the current place as its location tag.
		assertEquals("640", probe.get("width"));
		assertEquals("640", probe.get("height"));
		assertEquals("+50.0614+019.9372/", probe.get("TAG:location"));

		// A frame is the green video with the skin over it.
		File frameFile = new File(encoded.getParent(), "frame.png");
		// One frame taken 1 s into the encoded video.
		VideoHost.run("/usr/bin/ffmpeg", "-y", "-v", "error", "-ss", "1", "-i", encoded.getAbsolutePath(), "-frames:v", "1", frameFile.getAbsolutePath());
		byte[] png = Files.readAllBytes(frameFile.toPath());
		Bitmap frame = BitmapFactory.decodeByteArray(png, 0, png.length);
		// Expected frame: green with the foreground scaled over the whole 640 square.
		Bitmap expected = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		expected.eraseColor(Color.GREEN);
		Bitmap skin = Bitmap.createBitmap(fragment.mLayoutForeground.getWidth(), fragment.mLayoutForeground.getHeight(), Bitmap.Config.ARGB_8888);
		fragment.mLayoutForeground.draw(new Canvas(skin));
		new Canvas(expected).drawBitmap(skin, null, new Rect(0, 0, 640, 640), null);
		int skinned = 0;
		int alike = 0;
		// Every fourth pixel on both axes gives 160 × 160 = 25,600 samples.
		for (int y = 0; y < 640; y += 4)
		{
			for (int x = 0; x < 640; x += 4)
			{
				skinned += distance(Color.GREEN, frame.getPixel(x, y)) > 90 ? 1 : 0;
				alike += distance(expected.getPixel(x, y), frame.getPixel(x, y)) < 90 ? 1 : 0;
			}
		}
		// More than 512 samples (2%) must differ from plain green, and more than 23,040 (90%) must
		// match the expected frame.
		assertTrue("skinned " + skinned, skinned > 160 * 160 / 50);
		assertTrue("alike " + alike, alike > 160 * 160 * 9 / 10);
	}

	@Test
	public void aFailedEncodingShowsTheErrorAndSharesNothing() throws Exception
	{
		// A target is installed, so any failure must come from the encoding.
		installVideoTarget(ShareUtils.PACKAGE_YOU_TUBE_APP);
		GalleryProvider.sFile = VideoHost.video("gone.mp4", 3.5, null);
		VideoHost.media(GalleryProvider.sFile);
		VideoHost.encodingService();
		MainFragment fragment = VideoHost.mainScreen();
		pick(fragment);
		// The file goes away before ffmpeg reads it.
		assertTrue(GalleryProvider.sFile.delete());

		fragment.findViewById(R.id.btnShareYouTube).performClick();
		TextView text = (TextView) fragment.findViewById(R.id.textChooseSkin);
		String error = fragment.getString(R.string.media_encoding_error);
		// Up to 200 rounds, until the error text shows.
		for (int i = 0; i < 200 && !error.equals(text.getText().toString()); i++)
		{
			AppFixture.idle(100);
			VideoHost.startEncodingService();
			Thread.sleep(50);
		}

		assertEquals(error, text.getText().toString());
		// Processing is marked finished even though it failed.
		assertTrue(fragment.mPreviewCamera.isVideoProccessingFinished());
		// Drains every started activity; none may be a send.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
		{
			assertFalse(Intent.ACTION_SEND.equals(started.getAction()));
		}
	}

	@Test
	public void aVideoShorterThanTheMinimumIsNotEncoded() throws Exception
	{
		// 1.5 s, shorter than the 3.5 s videos that pass.
		GalleryProvider.sFile = VideoHost.video("short.mp4", 1.5, null);
		VideoHost.media(GalleryProvider.sFile);
		MainFragment fragment = VideoHost.mainScreen();
		pick(fragment);
		assertTrue(fragment.mPreviewCamera.isStateVideoPlaying());

		fragment.findViewById(R.id.btnShareMain).performClick();
		AppFixture.idle();

		assertEquals(fragment.getString(R.string.not_valid_video_duration), ShadowToast.getTextOfLatestToast());
		// The encoding service was never started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertFalse(fragment.mPreviewCamera.isVideoProccessingStarted());
	}

	private static void pick(MainFragment fragment)
	{
		Activity activity = fragment.getActivity();
		fragment.findViewById(R.id.btnGallery).performClick();
		// The gallery request must ask for videos. The result hands back the provider's uri, as a
		// picker would.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("video/*", picker.getType());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(GalleryProvider.MEDIA));
		AppFixture.idle();
	}

	private static ComponentName installVideoTarget(String packageName) throws Exception
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("video/mp4");
		return AppFixture.install(packageName, filter);
	}

	private static int distance(int a, int b)
	{
		// Sum of the red, green and blue differences, from 0 to 765; alpha is ignored. Green
		// against white gives 255 + 0 + 255 = 510.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
	}
}
