/*
 * Keeps an SQLite table of cached files with their path, coordinates and category, and finds the
 * rows of one category ordered by closeness to a point. open must be called first: it opens the
 * database, which runs onOpen and compiles the single insert statement that insert rebinds on each
 * call. select reads through a cursor subclass whose getters find columns by name. Each database
 * handle is kept after its first successful open, and release closes both.
 */
package mobi.cylerix.instabike.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import mobi.cylerix.instabike.interfaces.IReleaseable;

/**
 * Index of the files of the offline cache: each row names a cached file, the point it was fetched
 * for and its category. A file cached again under the same path replaces its row.
 */
public class OfflineFilesSQLHelper extends SQLiteOpenHelper implements IReleaseable {

	private static final String DATABASE_NAME = "OfflineFiles.db";
	/**
	 * onUpgrade does nothing, so raising this number changes no table.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String COLUMN_NAME_ID = "id";
	private static final String COLUMN_NAME_FILENAME = "filename";
	private static final String COLUMN_NAME_PATH = "path";
	private static final String COLUMN_NAME_LATITUDE = "latitude";
	private static final String COLUMN_NAME_LONGITUDE = "longitude";
	private static final String COLUMN_NAME_CATEGORY = "category";
	private static final String COLUMN_NAME_TIMESTAMP = "timestamp";

	private static final String TABLE_NAME = "table_files";

	/**
	 * The UNIQUE path is what INSERT OR REPLACE conflicts on. The timestamp column is filled by
	 * SQLite with the UTC insert time.
	 */
	private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
													+ TABLE_NAME
													+ " ( " + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
													+ COLUMN_NAME_FILENAME + " TEXT, "
													+ COLUMN_NAME_PATH + " TEXT UNIQUE, "
													+ COLUMN_NAME_LATITUDE + " REAL, "
													+ COLUMN_NAME_LONGITUDE + " REAL, "
													+ COLUMN_NAME_CATEGORY + " TEXT, "
													+ COLUMN_NAME_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP )";

	/**
	 * On a path that is already stored, SQLite deletes the old row and inserts a new one, which
	 * gets a new id and a fresh timestamp.
	 */
	private static final String SQL_INSERT = "INSERT OR REPLACE INTO " + TABLE_NAME
												+ " ( "
												+ COLUMN_NAME_FILENAME + ", "
												+ COLUMN_NAME_PATH + ", "
												+ COLUMN_NAME_LATITUDE + ", "
												+ COLUMN_NAME_LONGITUDE + ", "
												+ COLUMN_NAME_CATEGORY
												+ " ) VALUES (?, ?, ?, ?, ?)";

	/**
	 * All rows of one category, nearest first by squared degrees; the caller measures the real
	 * distance.
	 */
	private static final String SQL_SELECT = "SELECT " + COLUMN_NAME_ID + ", "
												+ COLUMN_NAME_FILENAME + ", " + COLUMN_NAME_PATH + ", "
												+ COLUMN_NAME_LATITUDE + ", " + COLUMN_NAME_LONGITUDE
												+ " FROM " + TABLE_NAME
												+ " WHERE " + COLUMN_NAME_CATEGORY + "=?"
												+ " ORDER BY (" + COLUMN_NAME_LATITUDE + "-?)*(" + COLUMN_NAME_LATITUDE + "-?)"
												+ " + (" + COLUMN_NAME_LONGITUDE + "-?)*(" + COLUMN_NAME_LONGITUDE + "-?) ASC";

	private SQLiteDatabase mWritableDatabase, mReadableDatabase;
	private SQLiteStatement mInsertStatement;

	public OfflineFilesSQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Compiles the insert statement through onOpen, so it runs before insert().
	 */
	public void open() {
		// Opening here makes SQLiteOpenHelper run onCreate on a new file and then onOpen, which
		// sets mInsertStatement.
		getWritableDB();
		getReadableDB();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet.
		db.execSQL(SQL_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		// Compiled against the database opened first. The statement is shared by every insert
		// call, and each call rebinds all five parameters.
		mInsertStatement = db.compileStatement(SQL_INSERT);
	}

	public long insert(String filename, String path, double latitude, double longitude, String category) {
		// bindString throws IllegalArgumentException for a null value, so filename, path and
		// category must not be null.
		mInsertStatement.bindString(1, filename);
		mInsertStatement.bindString(2, path);
		mInsertStatement.bindDouble(3, latitude);
		mInsertStatement.bindDouble(4, longitude);
		mInsertStatement.bindString(5, category);

		// Returns the new row id, or -1 if the insert failed.
		return mInsertStatement.executeInsert();
	}

	/**
	 * The cursor is already on its first row; the caller closes it.
	 */
	public OfflineFilesCursor select(double latitude, double longitude, String category) {
		SQLiteDatabase db = getReadableDB();
		if (db == null) {
			// The database could not be opened; callers must handle null.
			return null;
		}

		// Coordinates go in as strings, in placeholder order: category, latitude twice, longitude
		// twice.
		String lat = String.valueOf(latitude);
		String lng = String.valueOf(longitude);
		// For the point (45.0, 7.0), a row at (45.1, 7.2) sorts by 0.1² + 0.2² = 0.05, ahead of a
		// row at (45.3, 7.0), which sorts by 0.09.
		OfflineFilesCursor c = (OfflineFilesCursor) db.rawQueryWithFactory(
				new OfflineFilesCursor.Factory(), SQL_SELECT, new String[] { category, lat, lat, lng, lng }, null);

		// On an empty result there is no current row, so the caller checks getCount before using
		// the getters.
		c.moveToFirst();

		return c;
	}

	private SQLiteDatabase getWritableDB() {
		if (mWritableDatabase == null) {
			try {
				mWritableDatabase = this.getWritableDatabase();
			} catch (Exception e) {
				// A failure is stored as null, so the next call tries to open the database again.
				mWritableDatabase = null;
			}
		}

		return mWritableDatabase;
	}

	private SQLiteDatabase getReadableDB() {
		if (mReadableDatabase == null) {
			try {
				mReadableDatabase = this.getReadableDatabase();
			} catch (Exception e) {
				mReadableDatabase = null;
			}
		}

		return mReadableDatabase;
	}

	@Override
	public void release() {
		if (mReadableDatabase != null) {
			mReadableDatabase.close();
		}

		if (mWritableDatabase != null) {
			mWritableDatabase.close();
		}
	}

	/**
	 * Its typed getters read the current row of SQL_SELECT's columns.
	 */
	public static class OfflineFilesCursor extends SQLiteCursor {

		public OfflineFilesCursor(SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(driver, editTable, query);
		}

		public String getFilename() {
			// getColumnIndexOrThrow throws IllegalArgumentException if the query does not return
			// that column.
			return getString(getColumnIndexOrThrow(COLUMN_NAME_FILENAME));
		}

		public String getPath() {
			return getString(getColumnIndexOrThrow(COLUMN_NAME_PATH));
		}

		public double getLatitude() {
			return getDouble(getColumnIndexOrThrow(COLUMN_NAME_LATITUDE));
		}

		public double getLongitude() {
			return getDouble(getColumnIndexOrThrow(COLUMN_NAME_LONGITUDE));
		}

		/**
		 * Lets rawQueryWithFactory create OfflineFilesCursor, which the cast in select relies on.
		 */
		static class Factory implements SQLiteDatabase.CursorFactory {

			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
				return new OfflineFilesCursor(masterQuery, editTable, query);
			}
		}
	}
}
