package mobi.cylerix.instabike.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public final class BitmapUtils
{
	/**
	 * Decodes the picture halved as often as needed for both sides to fit maxSize; null when it
	 * cannot be read.
	 */
	public static Bitmap getBitmapFromUri(ContentResolver resolver, Uri uri, int maxSize)
	{
		try
		{
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			{
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSize)
			{
				options.inSampleSize *= 2;
			}
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		}
		catch (Exception e)
		{
			return null;
		}
		catch (OutOfMemoryError e)
		{
			return null;
		}
	}

	/**
	 * The longer side of the screen: a larger picture would only be scaled down to show.
	 */
	public static int getMaxBitmapSize()
	{
		return Math.max(ScreenUtils.width(), ScreenUtils.height());
	}
}
