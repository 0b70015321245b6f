/*
 * Asks PackageManager which camera features the device declares. FEATURE_CAMERA stands for a
 * back-facing camera, so a device with only a front camera gives false to the first check.
 */
package mobi.cylerix.instabike.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class CameraHelper
{
	public static boolean isCameraPresent(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public static boolean isFrontCameraPresent(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}
}
