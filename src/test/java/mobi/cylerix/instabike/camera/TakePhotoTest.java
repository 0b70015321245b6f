/*
 * Clicks the take-photo button on a main screen whose camera is the PictureCamera shadow, given a
 * 640×480 JPEG, then polls CameraPreview's static save flag. It decodes the plain photo at the
 * fragment's mCurrentPhotoPath and the skinned one at the preview's mPictureFile. It checks that
 * they are square and of equal size, that the plain one keeps the source's colours top and bottom,
 * and that enough sampled pixels differ. Last it checks that the preview's attacher exists and
 * that downBar1 now holds the share buttons.
 */
package mobi.cylerix.instabike.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instabike.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.fragments.MainFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class TakePhotoTest
{
	@Test
	public void takingAPhotoWritesItWithTheSkinDrawnInAndShowsTheShareMenu() throws Exception
	{
		AppFixture.device();
		PictureCamera.sJpeg = PictureCamera.jpeg(640, 480);
		MainFragment fragment = AppFixture.mainScreen();
		fragment.buttonsOn();
		CameraPreview preview = fragment.mPreviewCamera;
		assertNotNull(preview.mCamera);

		fragment.findViewById(R.id.btnTakePhoto).performClick();
		AppFixture.idle();
		// Up to 200 rounds of 25 ms, about 5 s; the loop leaves as soon as the flag is set, and
		// the assertion below fails the test if it never was.
		for (int i = 0; i < 200 && !CameraPreview.IS_PICTURE_SAVE_COMPLETE; i++)
		{
			Thread.sleep(25);
		}
		assertTrue(CameraPreview.IS_PICTURE_SAVE_COMPLETE);

		// The plain photo, turned upright and cut square: green above, blue below, nothing else.
		Bitmap plain = decode(new File(fragment.mCurrentPhotoPath));
		assertEquals(plain.getWidth(), plain.getHeight());
		int size = plain.getWidth();
		// Sampled 5 px inside the top and bottom edges in the middle column; these thresholds show
		// the image was rotated upright and not left sideways.
		assertTrue(Color.green(plain.getPixel(size / 2, 5)) > 120);
		assertTrue(Color.blue(plain.getPixel(size / 2, size - 5)) > 150);

		// The same picture with the skin over it.
		File pictureFile = preview.mPictureFile;
		Bitmap skinned = decode(pictureFile);
		assertEquals(size, skinned.getWidth());
		int changed = 0;
		for (int x = 0; x < size; x += 2)
		{
			for (int y = 0; y < size; y += 2)
			{
				int a = plain.getPixel(x, y);
				int b = skinned.getPixel(x, y);
				// A pixel counts as changed when its summed absolute red, green and blue
				// differences exceed 90.
				if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) > 90)
				{
					changed++;
				}
			}
		}
		// The sample holds (size / 2)² = size * size / 4 pixels, so more than 1 % of them must
		// change; for size 480 that is more than 576 of 57600.
		assertTrue("skin pixels: " + changed, changed > size * size / 4 / 100);

		// The photo stays on the square under the skin, with the share menu below.
		assertNotNull(preview.mAttacher);
		ViewGroup menu = (ViewGroup) fragment.findViewById(R.id.downBar1);
		assertNotNull(menu.findViewById(R.id.btnMostlyShare));
		assertNotNull(menu.findViewById(R.id.btnShowShareBar));
	}

	private static Bitmap decode(File file) throws Exception
	{
		// The stream is closed by try-with-resources; decodeStream returns null for undecodable
		// data, and the callers' getWidth then fails.
		try (FileInputStream in = new FileInputStream(file))
		{
			return BitmapFactory.decodeStream(in);
		}
	}
}
