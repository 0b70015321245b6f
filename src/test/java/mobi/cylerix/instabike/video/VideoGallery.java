package mobi.cylerix.instabike.video;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The device's gallery: one video, its file and its MediaStore row.
 */
public class VideoGallery extends ContentProvider
{
	static final String AUTHORITY = "mobi.cylerix.instabike.test.videos";
	static final Uri VIDEO = Uri.parse("content://" + AUTHORITY + "/video/1");
	static File sFile;
	static String sMimeType = "video/mp4";

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(projection);
		Object[] row = new Object[projection.length];
		for (int i = 0; i < projection.length; i++)
		{
			if (MediaStore.MediaColumns.DATA.equals(projection[i]))
			{
				row[i] = sFile.getAbsolutePath();
			}
			else if (MediaStore.MediaColumns.MIME_TYPE.equals(projection[i]))
			{
				row[i] = sMimeType;
			}
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri)
	{
		return sMimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
