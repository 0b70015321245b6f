package mobi.cylerix.instabike.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, which hands the picture callback no bytes; this one hands it the test's
 * own JPEG, as a device's camera would.
 */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera
{
	static byte[] sJpeg;

	/**
	 * A landscape sensor picture: left half green, right half blue.
	 */
	static byte[] jpeg(int width, int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 160, 60));
		for (int x = width / 2; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				bitmap.setPixel(x, y, Color.rgb(30, 60, 200));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg)
	{
		if (shutter != null)
		{
			shutter.onShutter();
		}
		if (jpeg != null)
		{
			jpeg.onPictureTaken(sJpeg, null);
		}
	}
}
