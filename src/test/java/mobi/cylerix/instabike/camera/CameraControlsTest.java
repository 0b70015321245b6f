/*
 * Checks that the main screen's buttons drive the live camera: flash cycles through its modes,
 * filter applies the next colour effect, and switching opens the front camera and hides the filter
 * button, since that camera lists no effects. The back camera gets its effects before the screen
 * opens it.
 */
package mobi.cylerix.instabike.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.fragments.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest
{
	@Test
	public void switchFlashAndFilterChangeTheCamera()
	{
		AppFixture.device();
		// The back camera has colour effects; the front one has none.
		Camera back = Camera.open(0);
		Camera.Parameters parameters = back.getParameters();
		parameters.set("effect-values", "none,mono,sepia");
		parameters.set("effect", "none");
		back.setParameters(parameters);
		// The test relies on these parameters being what the screen finds when it opens camera 0
		// itself.
		back.release();

		MainFragment fragment = AppFixture.mainScreen();
		fragment.buttonsOn();
		CameraPreview preview = fragment.mPreviewCamera;
		// Id 0 shows the screen started on the back camera.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.VISIBLE, fragment.findViewById(R.id.btnFilter).getVisibility());

		fragment.findViewById(R.id.btnFlash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_AUTO, preview.mCamera.getParameters().getFlashMode());
		fragment.findViewById(R.id.btnFlash).performClick();
		// Flash goes to auto on the first tap and to on at the second.
		assertEquals(Camera.Parameters.FLASH_MODE_ON, preview.mCamera.getParameters().getFlashMode());

		fragment.findViewById(R.id.btnFilter).performClick();
		// "mono" is the entry after the current "none" in the list set above.
		assertEquals("mono", preview.mCamera.getParameters().getColorEffect());

		fragment.findViewById(R.id.btnSwitchCamera).performClick();
		// Idling runs the queued main-looper work before the new camera is checked.
		AppFixture.idle();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(preview.mCamera).isPreviewing());
		// The front camera lists no effects, so the filter button is hidden.
		assertEquals(View.GONE, fragment.findViewById(R.id.btnFilter).getVisibility());
	}
}
