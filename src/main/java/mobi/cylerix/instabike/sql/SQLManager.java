/*
 * Builds the two database helpers with one context. open opens the actions database first and then
 * the files database; it must be called before either is used.
 */
package mobi.cylerix.instabike.sql;

import android.content.Context;

/**
 * Opens the application's SQLite databases.
 */
public class SQLManager {

	private OfflineActionSQLHelper mOfflineActionDatabase;
	private OfflineFilesSQLHelper mOfflineFilesDatabase;

	public SQLManager(Context context) {
		mOfflineActionDatabase = new OfflineActionSQLHelper(context);
		mOfflineFilesDatabase = new OfflineFilesSQLHelper(context);
	}

	public void open() {
		mOfflineActionDatabase.open();
		mOfflineFilesDatabase.open();
	}
}
