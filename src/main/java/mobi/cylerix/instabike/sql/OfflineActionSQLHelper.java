/*
 * Keeps a SQLite queue of offline picture and video actions. insert stores a row, and select
 * returns the oldest row not yet executed as a typed cursor. update marks a row executed, and
 * deleteUnused removes the rows already executed. The insert statement is compiled only in onOpen,
 * so the database must be opened first, through open, select, update or deleteUnused, before
 * insert is called. release closes both cached handles.
 */
package mobi.cylerix.instabike.sql;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mobi.cylerix.instabike.interfaces.IReleaseable;

public class OfflineActionSQLHelper extends SQLiteOpenHelper implements IReleaseable {

	public static final String ACTION_PICTURE = "picture";
	public static final String ACTION_VIDEO = "video";
	private static final String DATABASE_NAME = "OfflineActions.db";

	private static final int DAY = 86400000; // 1000 * 60 * 60 * 24 = 1000 * 86400 = 86400000
	private static final int HOUR = 3600000; // 1000 * 60 * 60 = 1000 * 3600 = 3600000;

	/**
	 * onUpgrade acts only on the step from 1 to 2.
	 */
	private static final int DATABASE_VERSION = 2;

	private static final String COLUMN_NAME_ID = "id";
	private static final String COLUMN_NAME_ACTION = "action";
	private static final String COLUMN_NAME_LATITUDE = "latitude";
	private static final String COLUMN_NAME_LONGITUDE = "longitude";
	private static final String COLUMN_NAME_LOCAL_TIMESTAMP = "local_timestamp";
	private static final String COLUMN_NAME_PATH = "path";
	private static final String COLUMN_NAME_SKIN_SET = "skin_set";
	private static final String COLUMN_NAME_SKIN = "skin";
	private static final String COLUMN_NAME_IS_EXECUTED = "is_executed";
	private static final String COLUMN_NAME_IS_SKIN_UP = "is_skin_up";
	private static final String COLUMN_NAME_SHARE_TO = "share_to";
	private static final String COLUMN_NAME_TIMESTAMP = "timestamp";
	private static final String COLUMN_NAME_CROP_MATRIX = "crop_matrix";
	private static final String COLUMN_NAME_CROP_RECT = "crop_rect";
	private static final String COLUMN_NAME_CROP_SCALE = "crop_scale";

	private static final String TABLE_NAME = "table_actions";
	private static final String INDEX_NAME = "index_actions";
	private static final String UNIQUE_INDEX_NAME = "unique_index_actions";

	private static final String SQL_CREATE_INDEX = "CREATE INDEX IF NOT EXISTS "
													+ INDEX_NAME
													+ " ON " + TABLE_NAME
													+ " ( "
													+ COLUMN_NAME_ACTION + ", "
													+ COLUMN_NAME_TIMESTAMP
													+ " )";

	/**
	 * timestamp defaults to SQLite's CURRENT_TIMESTAMP, which is UTC text in the "yyyy-MM-dd
	 * HH:mm:ss" form that the cursor parses; the id keeps rising with AUTOINCREMENT.
	 */
	private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
													+ TABLE_NAME
													+ " ( " + COLUMN_NAME_ID  + " INTEGER PRIMARY KEY AUTOINCREMENT, "
													+ COLUMN_NAME_ACTION  + " TEXT, "
													+ COLUMN_NAME_LATITUDE  + " REAL, "
													+ COLUMN_NAME_LONGITUDE  + " REAL, "
													+ COLUMN_NAME_SKIN_SET  + " INTEGER, "
													+ COLUMN_NAME_SKIN  + " INTEGER, "
													+ COLUMN_NAME_PATH  + " TEXT, "
													+ COLUMN_NAME_SHARE_TO  + " TEXT, "
													+ COLUMN_NAME_IS_EXECUTED  + " BOOLEAN DEFAULT 0, "
													+ COLUMN_NAME_IS_SKIN_UP  + " BOOLEAN DEFAULT 0, "
													+ COLUMN_NAME_TIMESTAMP  + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
													+ COLUMN_NAME_CROP_MATRIX + " TEXT, "
													+ COLUMN_NAME_CROP_RECT + " TEXT, "
													+ COLUMN_NAME_CROP_SCALE + " REAL )";

	/**
	 * The timestamp, executed flag and crop columns are left out of this index. With INSERT OR
	 * IGNORE, a second insert of the same action, position, skin, path, target and flags is
	 * dropped, even after the first row has been executed, until deleteUnused removes that row.
	 */
	private static final String SQL_CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "
															+ UNIQUE_INDEX_NAME
															+ " ON " + TABLE_NAME
															+ " ( "
															+ COLUMN_NAME_ACTION + ", "
															+ COLUMN_NAME_LATITUDE + ", "
															+ COLUMN_NAME_LONGITUDE + ", "
															+ COLUMN_NAME_SKIN + ", "
															+ COLUMN_NAME_PATH + ", "
															+ COLUMN_NAME_SHARE_TO + ", "
															+ COLUMN_NAME_IS_SKIN_UP + ", "
															+ COLUMN_NAME_SKIN_SET
															+ " )";

	private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	/**
	 * The eleven placeholders follow this column order, not the table's, since is_skin_up comes
	 * before share_to; insert binds by these positions.
	 */
	private static final String SQL_INSERT = "INSERT OR IGNORE INTO " + TABLE_NAME
												+ " ( "
												+ COLUMN_NAME_ACTION + ", "
												+ COLUMN_NAME_LATITUDE + ", "
												+ COLUMN_NAME_LONGITUDE + ", "
												+ COLUMN_NAME_SKIN_SET + ", "
												+ COLUMN_NAME_SKIN + ", "
												+ COLUMN_NAME_PATH + ", "
												+ COLUMN_NAME_IS_SKIN_UP + ", "
												+ COLUMN_NAME_SHARE_TO + ", "
												+ COLUMN_NAME_CROP_MATRIX + ", "
												+ COLUMN_NAME_CROP_RECT + ", "
												+ COLUMN_NAME_CROP_SCALE
												+ " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Returns at most one row, the oldest pending one. It also reads the timestamp a second time,
	 * converted by SQLite to local time and exposed as local_timestamp.
	 */
	private static final String SQL_SELECT = "SELECT " + COLUMN_NAME_ID + ", "
												+ COLUMN_NAME_LATITUDE + ", " + COLUMN_NAME_LONGITUDE + ", "
												+ COLUMN_NAME_PATH + ", "
												+ COLUMN_NAME_SKIN_SET + ", " + COLUMN_NAME_SKIN + ", "
												+ COLUMN_NAME_ACTION + ", "
												+ COLUMN_NAME_TIMESTAMP + ", " + COLUMN_NAME_IS_SKIN_UP + ", " + COLUMN_NAME_SHARE_TO + ", "
												+ "datetime(" + COLUMN_NAME_TIMESTAMP + ", 'localtime') AS " + COLUMN_NAME_LOCAL_TIMESTAMP + ", "
												+ COLUMN_NAME_CROP_MATRIX + ", " + COLUMN_NAME_CROP_RECT + ", " + COLUMN_NAME_CROP_SCALE
												+ " FROM " + TABLE_NAME
												+ " WHERE " + COLUMN_NAME_IS_EXECUTED + "=0"
												+ " ORDER BY " + COLUMN_NAME_TIMESTAMP + " ASC"
												+ " LIMIT 1";

	private SQLiteDatabase mWritableDatabase, mReadableDatabase;
	private SQLiteStatement mInsertStatement;

	public OfflineActionSQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Opening the handles makes SQLiteOpenHelper run onCreate or onUpgrade when needed and then
	 * onOpen, which prepares the insert statement.
	 */
	public void open() {
		getWritableDB();
		getReadableDB();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE);
		db.execSQL(SQL_CREATE_INDEX);
		db.execSQL(SQL_CREATE_UNIQUE_INDEX);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// version 2 adds the crop columns; pending actions are discarded
		if (oldVersion == 1 && newVersion == 2) {
			// Any other pair of versions changes nothing.
			db.execSQL("DELETE FROM " + TABLE_NAME);
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_NAME_CROP_MATRIX + " TEXT DEFAULT 'NULL'");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_NAME_CROP_RECT + " TEXT DEFAULT 'NULL'");
			// Rows added later through insert always get an explicit crop scale; this default only
			// fills columns for rows that have none.
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_NAME_CROP_SCALE + " REAL DEFAULT 1");
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		// The compiled statement is tied to the database being opened and is reused for every
		// insert.
		mInsertStatement = db.compileStatement(SQL_INSERT);
	}

	public long insert(String action, String path, double latitude, double longitude
			, int skinSet, int skin, boolean isSkinUp, String shareTo
			, String cropMatrix, String cropRect, float cropScale)
	{
		// Index n binds the n-th column of SQL_INSERT. bindString throws on null, so every string
		// argument must be non-null. Integer values are bound as doubles, and the INTEGER column
		// affinity stores 3.0 as 3.
		mInsertStatement.bindString(1, action);
		mInsertStatement.bindDouble(2, latitude);
		mInsertStatement.bindDouble(3, longitude);
		mInsertStatement.bindDouble(4, skinSet);
		mInsertStatement.bindDouble(5, skin);
		mInsertStatement.bindString(6, path);
		mInsertStatement.bindDouble(7, isSkinUp ? 1 : 0);
		mInsertStatement.bindString(8, shareTo);
		mInsertStatement.bindString(9, cropMatrix);
		mInsertStatement.bindString(10, cropRect);
		mInsertStatement.bindDouble(11, cropScale);

		// Returns the new row id, or -1 when the unique index causes the row to be ignored.
		return mInsertStatement.executeInsert();
	}

	public OfflineActionsCursor select() {
		// Returns null when no readable database could be opened.
		SQLiteDatabase db = getReadableDB();
		if (db == null) {
			return null;
		}

		// The factory makes SQLite build an OfflineActionsCursor, which is what makes the cast
		// hold.
		OfflineActionsCursor c = (OfflineActionsCursor) db.rawQueryWithFactory(
				new OfflineActionsCursor.Factory(), SQL_SELECT, null, null);

		// With no pending row the cursor is empty and moveToFirst returns false. The caller must
		// check this before reading, and must close the cursor.
		c.moveToFirst();

		return c;
	}

	/**
	 * Opens the database once and caches the handle. A failure is swallowed and returns null, and
	 * because the field stays null the next call tries again.
	 */
	private SQLiteDatabase getWritableDB() {
		if (mWritableDatabase == null) {
			try {
				mWritableDatabase = this.getWritableDatabase();
			} catch (Exception e) {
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
	 * Sets is_executed to 1 so select skips this row. Returns the number of rows changed, which is
	 * 0 for an unknown id, or -1 without a database.
	 */
	public long update(int id) {
		SQLiteDatabase db = getWritableDB();
		if (db == null) {
			return -1;
		}

		ContentValues value = new ContentValues();
		value.put(COLUMN_NAME_IS_EXECUTED, 1);

		return db.update(TABLE_NAME, value, COLUMN_NAME_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Deletes every executed row and returns how many were removed, or -1 without a database.
	 */
	public int deleteUnused() {
		SQLiteDatabase db = getWritableDB();
		if (db == null) {
			return -1;
		}

		return db.delete(TABLE_NAME, COLUMN_NAME_IS_EXECUTED + "=?", new String[] { String.valueOf(1) });
	}

	public static class OfflineActionsCursor extends SQLiteCursor {
		// OfflineActionsCursor is our subclass of SQLiteCursor that
		// implements the
		// convenience methods that allow us to avoid dealing with columns as
		// integers
		public OfflineActionsCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			// Getters find columns by name, so each one works only for a column that SQL_SELECT
			// returns; for any other name getColumnIndexOrThrow throws IllegalArgumentException.
			super(db, driver, editTable, query);
		}

		@SuppressLint("NewApi")
		public OfflineActionsCursor(SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(driver, editTable, query);
		}

		// Readability Methods that allow you to use meaningful names to extract
		// values per column
		// do not have to do the error checking each time for when getColumnIndex returns invalid index;
		// just deal with the answer in one place
		public int getID() {
			return getInt(getColumnIndexOrThrow("id"));
		}

		public int getSkinSet() {
			return getInt(getColumnIndexOrThrow("skin_set"));
		}

		public int getSkin() {
			return getInt(getColumnIndexOrThrow("skin"));
		}

		public boolean isSkinUp() {
			// Any non-zero stored value counts as true.
			return getInt(getColumnIndexOrThrow("is_skin_up")) != 0;
		}

		public String getAction() {
			return getString(getColumnIndexOrThrow("action"));
		}

		public boolean isActionPicture() {
			String action = getAction();

			// A null action counts as neither a picture nor a video.
			return action == null ? false : action.equals(OfflineActionSQLHelper.ACTION_PICTURE);
		}

		public boolean isActionVideo() {
			String action = getAction();

			return action == null ? false : action.equals(OfflineActionSQLHelper.ACTION_VIDEO);
		}

		// Calendar		
		public Calendar getTimestamp() {
			// This column holds UTC text; getLocalTimestamp reads the same moment already converted
			// by SQLite.
			String s = getString(getColumnIndexOrThrow("timestamp"));
			Date d = null;

			// convert string to a date variable
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				// Reading the text in UTC yields the true instant; a parse failure leaves d null,
				// so the method returns null.
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				d = dateFormat.parse(s);
			} catch (ParseException e) { }

			if (d == null) {
				return null;
			} else {
				// convert java.util.Date to java.util.Calendar
				Calendar cal = Calendar.getInstance();
				// The Calendar uses the default time zone but holds the same instant that was
				// parsed.
				cal.setTimeInMillis(d.getTime());

				return cal;
			}
		}

		// Calendar		
		public Calendar getLocalTimestamp() {
			String s = getString(getColumnIndexOrThrow("local_timestamp"));
			Date d = null;

			// convert string to a date variable
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				// No zone is set, so the device default zone is used. Since SQLite has already
				// shifted the text to local time, this lands on the same instant as getTimestamp
				// whenever SQLite's local time and the JVM default zone agree.
				d = dateFormat.parse(s);
			} catch (ParseException e) { }

			if (d == null) {
				return null;
			} else {
				// convert java.util.Date to java.util.Calendar
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(d.getTime());

				return cal;
			}
		}

		public double getLatitude() {
			return getDouble(getColumnIndexOrThrow("latitude"));
		}

		public double getLongitude() {
			return getDouble(getColumnIndexOrThrow("longitude"));
		}

		public String getMediaPath() {
			return getString(getColumnIndexOrThrow("path"));
		}

		public String getShareTo() {
			return getString(getColumnIndexOrThrow("share_to"));
		}

		public String getCropMatrix() {
			return getString(getColumnIndexOrThrow("crop_matrix"));
		}

		public String getCropRect() {
			return getString(getColumnIndexOrThrow("crop_rect"));
		}

		public double getCropScale() {
			return getDouble(getColumnIndexOrThrow("crop_scale"));
		}

		static class Factory implements SQLiteDatabase.CursorFactory {

			@Override
			public Cursor newCursor(	SQLiteDatabase db,
										SQLiteCursorDriver masterQuery,
										String editTable,
										SQLiteQuery query
			) {
				// From Honeycomb on, the constructor without a database argument is used; older
				// versions need the one that takes the database.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					return new OfflineActionsCursor(masterQuery, editTable, query);
				} else {
					return new OfflineActionsCursor(db, masterQuery, editTable, query);
				}
			}
		}
	}
}
