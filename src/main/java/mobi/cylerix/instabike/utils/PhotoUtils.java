/*
 * Static helpers for the app's picture files, none keeping state: they name new output files in a
 * picture folder, read the EXIF turn of a picked image, have the media scanner index a file,
 * rename a file after its date and place, draw the logo overlay on a canvas, and write GPS tags
 * into a saved JPEG. saveExifPhoto turns each coordinate into EXIF text through toExifDegrees,
 * which expects its sign to be handled by the caller.
 */
package mobi.cylerix.instabike.utils;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsManager;

public final class PhotoUtils
{
	/**
	 * A new file in the app's picture folder, named by kind (Constants.IMG_*) and time.
	 */
	public static File getOutputMediaFile(int type, Context context)
	{
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.NAME_FOLDER_IMAGE);
		// The public Pictures folder comes first; only when it neither exists nor can be made does
		// the name go under the app's internal files folder.
		if (!folder.isDirectory() && !folder.mkdirs())
		{
			folder = new File(context.getFilesDir(), Constants.NAME_FOLDER_IMAGE);
			folder.mkdirs();
		}

		// The time runs to the millisecond with Locale.US digits, so two calls of the same type in
		// one millisecond get the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		String name;
		switch (type)
		{
		case Constants.IMG_ORIGINAL:
			name = Constants.NAME_IMAGE_FROM_CAMERA + timeStamp + ".jpg";
			break;
		case Constants.IMG_FINAL:
			name = Constants.NAME_IMAGE_FROM_INSTAWEATHER + timeStamp + ".jpg";
			break;
		case Constants.IMG_CROP:
			name = Constants.NAME_IMAGE_CROP + timeStamp + ".jpg";
			break;
		case Constants.IMG_VIDEO:
			name = Constants.NAME_VIDEO_SKIN + timeStamp + ".mp4";
			break;
		case Constants.IMG_SKIN:
			name = Constants.NAME_SKIN + timeStamp + ".png";
			break;
		default:
			// A type outside the five Constants.IMG_* cases gives null, so callers must check the
			// result.
			return null;
		}
		return new File(folder, name);
	}

	/**
	 * Degrees to turn the picture upright, from its EXIF orientation.
	 */
	public static int rotationForImage(Context context, Uri uri)
	{
		try
		{
			InputStream in = context.getContentResolver().openInputStream(uri);
			// A picture with no orientation tag reads as ORIENTATION_NORMAL and so turns by 0.
			int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			in.close();
			switch (orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored and transposed orientations also land here and get 0.
			default:
				return 0;
			}
		}
		catch (Exception e)
		{
			// Any failure to open or parse the stream also gives 0, leaving the picture as it is.
			return 0;
		}
	}

	public static void addToGallery(Context context, File file)
	{
		if (file != null)
		{
			addToGallery(context, Uri.fromFile(file));
		}
	}

	public static void addToGallery(Context context, Uri uri)
	{
		// The scan broadcast asks the media scanner to index the uri so the file shows in gallery
		// apps.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	/**
	 * Renames an existing file after the place and date it shows; returns the new path, or null
	 * when there is no file or it cannot be renamed.
	 */
	public static String renameFileIfExists(File file, LatLng latLng, String date)
	{
		if (file == null || !file.exists())
		{
			return null;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 treats a name that only starts with a dot as having no extension; "IMG_1.jpg"
		// splits into "IMG_1" and ".jpg".
		String base = dot > 0 ? name.substring(0, dot) : name;
		String extension = dot > 0 ? name.substring(dot) : "";
		if (date != null)
		{
			// Everything but letters and digits is removed: "2021:06:15 14:30:00" becomes
			// "20210615143000".
			base += "_" + date.replaceAll("[^0-9A-Za-z]+", "");
		}
		if (latLng != null)
		{
			// Four decimals with a dot whatever the locale: 49.2992, 19.9496 appends
			// "_49.2992_19.9496"; a negative value keeps its minus sign.
			base += String.format(Locale.US, "_%.4f_%.4f", latLng.latitude, latLng.longitude);
		}
		File renamed = new File(file.getParentFile(), base + extension);
		// With neither date nor place the name is unchanged, no rename is tried and the old path
		// is returned.
		if (!renamed.equals(file) && !file.renameTo(renamed))
		{
			return null;
		}
		return renamed.getAbsolutePath();
	}

	/**
	 * Draws the app logo in the lower right corner when the logo setting is on.
	 */
	public static void addLogoOverlay(Context context, Resources resources, SkinsManager skinsManager, Canvas canvas, int width, int height)
	{
		if (!Settings.hasOverlayLogo())
		{
			return;
		}
		Drawable logo = resources.getDrawable(R.drawable.logo_instabike);
		int logoWidth = width / 5;
		// The logo is a fifth of the width and keeps its aspect ratio; width 1000 with a 300×100
		// drawable gives 200×66, with a margin of 25 from the right and bottom edges.
		int logoHeight = logo.getIntrinsicWidth() > 0 ? logoWidth * logo.getIntrinsicHeight() / logo.getIntrinsicWidth() : logoWidth / 3;
		int margin = width / 40;
		logo.setBounds(width - margin - logoWidth, height - margin - logoHeight, width - margin, height - margin);
		logo.draw(canvas);
	}

	public static void saveExifPhoto(String path, double latitude, double longitude, double elevation)
	{
		try
		{
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifDegrees(latitude));
			// The sign goes into the reference tag because toExifDegrees drops it.
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude < 0 ? "S" : "N");
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifDegrees(longitude));
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude < 0 ? "W" : "E");
			// Altitude in hundredths of a metre: -123.456 is written as "12346/100" with reference
			// "1", below sea level.
			exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Math.round(Math.abs(elevation) * 100) + "/100");
			exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, elevation < 0 ? "1" : "0");
			exif.saveAttributes();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * An EXIF GPS coordinate: degrees, minutes and seconds as rationals.
	 */
	static String toExifDegrees(double value)
	{
		value = Math.abs(value);
		int degrees = (int) value;
		value = (value - degrees) * 60;
		int minutes = (int) value;
		long seconds = Math.round((value - minutes) * 60 * 10000);
		// Worked through for 49.2992: 49 degrees, 0.2992×60 = 17.952 gives 17 minutes, 0.952×60 =
		// 57.12 seconds, written "49/1,17/1,571200/10000".
		return degrees + "/1," + minutes + "/1," + seconds + "/10000";
	}
}
