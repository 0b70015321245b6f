/*
 * Checks importing a tagged photo into the main screen. setUp writes an 800×600 JPEG with GPS and
 * date tags into the cache folder and serves it through GalleryProvider. The first test picks it
 * with the gallery button and checks that it replaces the camera, lends its place and date to the
 * skin, moves under a drag in crop mode, keeps its place against a GPS fix, and that three back
 * presses return to the live camera. The second hands the same uri to the main screen as a share
 * and checks that the photo and its place load.
 */
package mobi.cylerix.instabike.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.GalleryProvider;
import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryImportTest
{
	/**
	 * These match the EXIF rationals written in setUp: 49 + 17/60 + 57.12/3600 ≈ 49.2992 and 19 +
	 * 56/60 + 58.56/3600 ≈ 19.9496; the tests compare within 1e-3.
	 */
	private static final double PHOTO_LATITUDE = 49.2992;
	private static final double PHOTO_LONGITUDE = 19.9496;
	/**
	 * EXIF date format, parsed below with the pattern "yyyy:MM:dd HH:mm:ss".
	 */
	private static final String PHOTO_DATE = "2021:06:15 14:30:00";

	@Before
	public void setUp() throws Exception
	{
		AppFixture.device();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(PictureCamera.jpeg(800, 600));
		}
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		// Each coordinate is degrees, minutes and hundredths of seconds as rationals.
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "49/1,17/1,5712/100");
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "19/1,56/1,5856/100");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
		exif.setAttribute(ExifInterface.TAG_DATETIME, PHOTO_DATE);
		exif.saveAttributes();
		// Set before the provider is registered, as its query and openFile read them on each call.
		GalleryProvider.sFile = file;
		GalleryProvider.sMimeType = "image/jpeg";
		Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);
	}

	@Test
	public void aGalleryPhotoShowsUnderTheSkinWithItsPlaceAndDateAndBackReturnsToTheCamera() throws Exception
	{
		MainFragment fragment = AppFixture.mainScreen();
		fragment.buttonsOn();
		Activity activity = fragment.getActivity();
		IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
		pick.addDataType("image/*");
		// An app that answers ACTION_PICK for images gives the gallery button's intent a target.
		AppFixture.install("com.example.gallery", pick);

		fragment.findViewById(R.id.btnGallery).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// The result carries the provider's uri with RESULT_OK, as a gallery app would return it.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(GalleryProvider.MEDIA));
		AppFixture.idle();

		CameraPreview preview = fragment.mPreviewCamera;
		assertTrue(preview.isGallery);
		assertNotNull(preview.mAttacher.getImageView().getDrawable());
		assertNull(preview.mCamera);
		// In gallery mode the photo is drawn, no camera is held, and the bottom bar shows the
		// share button.
		assertNotNull(((ViewGroup) fragment.findViewById(R.id.downBar1)).findViewById(R.id.btnMostlyShare));

		LocalizationModel model = ModelFacade.getLocalizationModel();
		assertEquals(PHOTO_LATITUDE, model.getLatitude(), 1e-3);
		assertEquals(PHOTO_LONGITUDE, model.getLongitude(), 1e-3);
		DateFormat format = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, SkinsUtils.getCurrentLocale());
		String date = format.format(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(PHOTO_DATE)).toUpperCase();
		// The date must fill one shown text view on its own, so it is matched between bars.
		assertTrue(AppFixture.texts(fragment.mLayoutForeground).contains("|" + date + "|"));

		// In crop mode a drag that starts on a skin label moves the photo and leaves the skin.
		int skin = fragment.mSkinsManager.controlId;
		// The crop window's left edge before the drag, to compare with after it.
		float left = preview.getCropRect().left;
		// The drag starts on the city label and moves left by a quarter of the screen width.
		drag(fragment.mLayoutForeground, AppFixture.findText(fragment.mLayoutForeground, AppFixture.CITY), -ScreenUtils.width() / 4);
		assertEquals(skin, fragment.mSkinsManager.controlId);
		assertTrue(preview.getCropRect().left < left);

		// While the photo lends its place, a GPS fix does not replace it.
		fix(52.2297, 21.0122);
		// The fix is ignored while the imported photo gives the place.
		assertEquals(PHOTO_LATITUDE, model.getLatitude(), 1e-3);

		// Back: the crop hint, then the crop mode, then the photo.
		assertNotNull(preview.getShowcaseViewCrop());
		fragment.onBackPressed();
		// The first back closes the crop hint and crop mode stays on.
		assertFalse(preview.mIsGestureSkin);
		fragment.onBackPressed();
		assertTrue(preview.mIsGestureSkin);
		fragment.onBackPressed();
		// Idling lets the camera reopen before the checks.
		AppFixture.idle();

		assertFalse(preview.isGallery);
		assertNull(preview.mAttacher);
		assertTrue(shadowOf(preview.mCamera).isPreviewing());
		assertNotNull(((ViewGroup) fragment.findViewById(R.id.downBar1)).findViewById(R.id.btnTakePhoto));
		// The import flag is cleared once the screen leaves the photo.
		assertFalse(Settings.isLocationOrWeatherChangedDuringImport());
		fix(52.2297, 21.0122);
		// Back on the camera, the fix replaces the place, checked tightly.
		assertEquals(52.2297, model.getLatitude(), 1e-6);
	}

	@Test
	public void aPhotoSentThroughTheAndroidShareMenuOpensUnderTheSkinWithItsPlace()
	{
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		send.putExtra(Intent.EXTRA_STREAM, GalleryProvider.MEDIA);
		// The share intent is the activity's launch intent, so the screen reads it during setup.
		MainFragment fragment = AppFixture.mainScreen(Robolectric.buildActivity(MainActivity.class, send));
		AppFixture.idle();

		assertTrue(fragment.mPreviewCamera.isGallery);
		assertNotNull(fragment.mPreviewCamera.mAttacher.getImageView().getDrawable());
		assertEquals(PHOTO_LATITUDE, ModelFacade.getLocalizationModel().getLatitude(), 1e-3);
		assertEquals(PHOTO_LONGITUDE, ModelFacade.getLocalizationModel().getLongitude(), 1e-3);
	}

	/**
	 * A drag by dx through root that starts on the middle of view.
	 */
	private static void drag(View root, View view, float dx)
	{
		int[] rootAt = new int[2], at = new int[2];
		root.getLocationInWindow(rootAt);
		view.getLocationInWindow(at);
		// The centre of view is placed in root's coordinates from the two window positions.
		float x = at[0] - rootAt[0] + view.getWidth() / 2f, y = at[1] - rootAt[1] + view.getHeight() / 2f;
		// Every event of one gesture shares this down time.
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 4; step++)
		{
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Five events 20 ms apart: DOWN, three MOVEs, UP, with x moving by a quarter of dx
			// each step; dx = -120 gives x, x-30, x-60, x-90, x-120.
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, x + dx * step / 4, y, 0));
		}
	}

	private static void fix(double latitude, double longitude)
	{
		AppFixture.fix(LocationManager.GPS_PROVIDER, latitude, longitude);
		// Idling lets the location listeners run before the next check.
		AppFixture.idle();
	}
}
