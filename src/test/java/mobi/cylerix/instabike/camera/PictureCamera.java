package mobi.cylerix.instabike.camera;

import android.hardware.Camera;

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
