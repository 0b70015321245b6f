/*
 * Finds a file path for a uri: a file uri gives its own path, and a content uri has its MediaStore
 * data column read through the ContentResolver, one row and one column, with the cursor always
 * closed.
 */
package mobi.cylerix.instabike.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class UriUtils
{
	/**
	 * One column of the uri's MediaStore row; null when the uri has no row or the column is empty.
	 */
	public static String getFromMediaStore(Context context, Uri uri, String column)
	{
		// Any scheme other than content returns null at once, with no query.
		if (context == null || uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
		{
			return null;
		}
		String result = null;
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
			// Only the first row is read.
			if (cursor != null && cursor.moveToFirst())
			{
				int index = cursor.getColumnIndex(column);
				if (index >= 0 && !cursor.isNull(index))
				{
					result = cursor.getString(index);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception from the provider ends as null, like a missing row.
			result = null;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return result;
	}

	public static String getVideoFilePathFromUri(Context context, Uri uri)
	{
		if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		return getFromMediaStore(context, uri, MediaStore.Video.Media.DATA);
	}
}
