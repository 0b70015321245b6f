package mobi.cylerix.instabike.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

/**
 * select() casts its result to OfflineActionsCursor, which holds because this factory always
 * builds one.
 */
class OfflineActionSQLHelper$OfflineActionsCursor$Factory implements SQLiteDatabase.CursorFactory {

	@Override
	public Cursor newCursor(	SQLiteDatabase db,
								SQLiteCursorDriver masterQuery,
								String editTable,
								SQLiteQuery query
	) {
		// The constructor taking a database is deprecated from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new OfflineActionSQLHelper$OfflineActionsCursor(masterQuery, editTable, query);
		} else {
			return new OfflineActionSQLHelper$OfflineActionsCursor(db, masterQuery, editTable, query);
		}
	}
}
