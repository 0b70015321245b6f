package mobi.cylerix.instabike.sql;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Getters read the current row and look up columns by name; getColumnIndexOrThrow throws
 * IllegalArgumentException if the query lacks the column.
 */
public class OfflineActionSQLHelper$OfflineActionsCursor extends SQLiteCursor {
	// OfflineActionsCursor is our subclass of SQLiteCursor that
	// implements the
	// convenience methods that allow us to avoid dealing with columns as
	// integers
	public OfflineActionSQLHelper$OfflineActionsCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	@SuppressLint("NewApi")
	public OfflineActionSQLHelper$OfflineActionsCursor(SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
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
		return getInt(getColumnIndexOrThrow("is_skin_up")) != 0;
	}

	public String getAction() {
		return getString(getColumnIndexOrThrow("action"));
	}

	public boolean isActionPicture() {
		String action = getAction();

		// A NULL action column yields false rather than an exception.
		return action == null ? false : action.equals(OfflineActionSQLHelper.ACTION_PICTURE);
	}

	public boolean isActionVideo() {
		String action = getAction();

		return action == null ? false : action.equals(OfflineActionSQLHelper.ACTION_VIDEO);
	}

	// Calendar		
	public Calendar getTimestamp() {
		// SimpleDateFormat parses in the device's default time zone, while this column holds UTC
		// text; getLocalTimestamp reads the same moment already converted by SQLite.
		String s = getString(getColumnIndexOrThrow("timestamp"));
		Date d = null;

		// convert string to a date variable
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			d = dateFormat.parse(s);
		} catch (ParseException e) { }

		// Unparseable text leaves d null, so the method returns null instead of throwing.
		if (d == null) {
			return null;
		} else {
			// convert java.util.Date to java.util.Calendar
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(d.getTime());

			return cal;
		}
	}

	// Calendar		
	public Calendar getLocalTimestamp() {
		// local_timestamp exists only as an alias in SQL_SELECT; cursors from other queries throw
		// here.
		String s = getString(getColumnIndexOrThrow("local_timestamp"));
		Date d = null;

		// convert string to a date variable
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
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
}
