/*
 * Serves one test file as a content provider: every uri gets the same answer, a single row from
 * the static file and MIME type, that file opened read-only, and writes that change nothing. Tests
 * set sFile and sMimeType before registering it, since each call reads them afresh.
 */
package mobi.cylerix.instabike;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's gallery: one picture or video, its file and its MediaStore row.
 */
public class GalleryProvider extends ContentProvider
{
	/**
	 * Must match the authority given to Robolectric.setupContentProvider.
	 */
	public static final String AUTHORITY = "mobi.cylerix.instabike.test.gallery";
	public static final Uri MEDIA = Uri.parse("content://" + AUTHORITY + "/media/1");
	public static File sFile;
	public static String sMimeType;

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// The caller must name its columns, as the row is sized from projection.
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
		// Columns other than DATA and MIME_TYPE stay null in the row.
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		// The mode and the uri are ignored; the file always opens read-only.
		return ParcelFileDescriptor.open(sFile, ParcelFileDescriptor.MODE_READ_ONLY);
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
