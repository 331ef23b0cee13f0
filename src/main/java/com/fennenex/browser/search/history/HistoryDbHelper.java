/*
 * Keeps two tables. History_Table logs every visit, indexed by timestamp. QuickNav_Table keeps one
 * row per url without parameters, with a visit count and the last visit time. All methods share
 * one database handle: it is opened in the constructor, closed at the end of every operation and
 * reopened by openDb at the start of the next. The private queryHistory and deleteHistory helpers
 * do that open, work, close sequence for the history table.
 */
package com.fennenex.browser.search.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite store for the visited pages and the most visited sites. Each operation opens the
 * database, does its work and closes it, and is synchronized so these steps never interleave.
 */
class HistoryDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLite run onUpgrade, which drops both tables, so all stored
	 * history and visit counts are lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "NtentDbHistory";
	private static final String HISTORY_TABLE = "History_Table";
	private static final String QUICK_NAV_TABLE = "QuickNav_Table";
	private static final String KEY_ID = "id";
	private static final String KEY_URL = "url";
	private static final String KEY_TITLE = "title";
	private static final String KEY_SEARCH_TERM = "search_term";
	private static final String KEY_DISPLAY_URL = "display_url";
	private static final String KEY_TIMESTAMP = "timestamp";
	private static final String KEY_URL_NO_PARAMS = "url_no_params";
	private static final String KEY_VISIT_COUNT = "visit_count";
	private static final String KEY_LAST_VISIT = "last_visit";
	/**
	 * search_term is NOT NULL, so pages that were not searches must be stored with "" rather than
	 * null.
	 */
	private static final String HISTORY_TABLE_CREATE =
			"CREATE TABLE " + HISTORY_TABLE + "( "
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_URL + " TEXT NOT NULL, "
			+ KEY_TITLE + " TEXT, "
			+ KEY_SEARCH_TERM + " TEXT NOT NULL, "
			+ KEY_DISPLAY_URL + " TEXT, "
			+ KEY_TIMESTAMP + " INTEGER NOT NULL"
			+ ");";
	/**
	 * The UNIQUE url_no_params column gives one row per site; addQuickNav relies on this when it
	 * updates first and inserts only if no row matched.
	 */
	private static final String QUICK_NAV_TABLE_CREATE =
			"CREATE TABLE " + QUICK_NAV_TABLE + "( "
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_URL + " TEXT NOT NULL, "
			+ KEY_URL_NO_PARAMS + " TEXT UNIQUE NOT NULL, "
			+ KEY_TITLE + " TEXT, "
			+ KEY_VISIT_COUNT + " INTEGER NOT NULL, "
			+ KEY_LAST_VISIT + " INTEGER NOT NULL"
			+ ");";
	/**
	 * The one handle all operations use. It is replaced by openDb whenever a previous operation
	 * has closed it.
	 */
	private SQLiteDatabase db;

	HistoryDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the database here runs onCreate on the first launch, so both tables exist before
		// any other method is called.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(HISTORY_TABLE_CREATE);
		// The timestamp index serves the ordering and the range filters that every history read
		// and range delete use.
		database.execSQL("CREATE INDEX History_Timestamp ON " + HISTORY_TABLE + "(" + KEY_TIMESTAMP + ");");
		database.execSQL(QUICK_NAV_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int previousVersion, int newVersion) {
		// Drops both tables whatever the two versions are, then rebuilds them empty.
		database.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);
		database.execSQL("DROP TABLE IF EXISTS " + QUICK_NAV_TABLE);
		onCreate(database);
	}

	/**
	 * A page whose url is already the newest entry only gets its title updated, since the title
	 * changes several times during one visit.
	 */
	synchronized void addHistory(String url, String title, String searchTerm, String displayUrl, long timestamp) {
		// This call opens and closes the handle itself, so it must come before openDb. The nested
		// synchronized call is allowed because Java locks are reentrant.
		History newest = getLastHistory();
		openDb();
		// Example: if the newest row is url A, a call with A only replaces that row's title and
		// keeps its timestamp and search term; a call with B inserts a new row.
		if (newest != null && newest.getGoToUrl().equals(url)) {
			ContentValues values = new ContentValues();
			values.put(KEY_TITLE, title);
			db.update(HISTORY_TABLE, values, KEY_ID + " = ?", new String[] { String.valueOf(newest.getId()) });
		} else {
			ContentValues values = new ContentValues();
			values.put(KEY_URL, url);
			values.put(KEY_TITLE, title);
			values.put(KEY_SEARCH_TERM, searchTerm);
			values.put(KEY_DISPLAY_URL, displayUrl);
			values.put(KEY_TIMESTAMP, timestamp);
			db.insert(HISTORY_TABLE, null, values);
		}
		closeDb();
	}

	synchronized History getFirstHistory() {
		// Ascending order with a limit of "1" gives the oldest row; an empty table gives null.
		ArrayList<History> list = queryHistory(null, null, KEY_TIMESTAMP + " ASC", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	synchronized History getLastHistory() {
		ArrayList<History> list = queryHistory(null, null, KEY_TIMESTAMP + " DESC", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Entries with from <= timestamp < to, newest first.
	 */
	synchronized ArrayList<History> getHistoryBetween(long from, long to) {
		// The range is half-open, so adjacent ranges never overlap: with from 0 and to 100, a row
		// stamped 100 falls in the next range.
		return queryHistory(KEY_TIMESTAMP + " >= ? AND " + KEY_TIMESTAMP + " < ?",
				new String[] { String.valueOf(from), String.valueOf(to) }, KEY_TIMESTAMP + " DESC", null);
	}

	/**
	 * Entries whose search term, title or display url starts with the prefix, newest first.
	 */
	synchronized ArrayList<History> getHistoryStartingWith(String prefix, int max) {
		// Escapes the LIKE wildcards so the prefix is matched literally: "50%_off" becomes
		// "50\%\_off%". SQLite's LIKE ignores ASCII case.
		String like = prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
		// max limits rows before HistoryManager removes duplicates, so fewer than max distinct
		// suggestions may come back.
		return queryHistory(KEY_SEARCH_TERM + " LIKE ? ESCAPE '\\' OR " + KEY_TITLE + " LIKE ? ESCAPE '\\' OR "
				+ KEY_DISPLAY_URL + " LIKE ? ESCAPE '\\'", new String[] { like, like, like },
				KEY_TIMESTAMP + " DESC", String.valueOf(max));
	}

	synchronized void deleteHistoryBetween(long from, long to) {
		deleteHistory(KEY_TIMESTAMP + " >= ? AND " + KEY_TIMESTAMP + " < ?", new String[] { String.valueOf(from), String.valueOf(to) });
	}

	synchronized void deleteHistoryBefore(long time) {
		// The comparison is strict, so a row stamped exactly at time is kept.
		deleteHistory(KEY_TIMESTAMP + " < ?", new String[] { String.valueOf(time) });
	}

	synchronized void deleteHistory(long id) {
		deleteHistory(KEY_ID + " = ?", new String[] { String.valueOf(id) });
	}

	synchronized void deleteHistory(String url) {
		// Removes every row with exactly this url, not only the newest one.
		deleteHistory(KEY_URL + " = ?", new String[] { url });
	}

	synchronized void deleteAllHistory() {
		// A null where clause deletes every row of the history table.
		deleteHistory(null, null);
	}

	/**
	 * Counts a visit of the site (the url without parameters) when newVisit is set; otherwise only
	 * its url and title are refreshed.
	 */
	synchronized void addQuickNav(String url, String urlNoParams, String title, boolean newVisit, long timestamp) {
		openDb();
		ContentValues values = new ContentValues();
		values.put(KEY_URL, url);
		values.put(KEY_TITLE, title);
		values.put(KEY_LAST_VISIT, timestamp);
		// The update both refreshes the row and reports whether the site exists; its row count
		// replaces a separate lookup.
		int updated = db.update(QUICK_NAV_TABLE, values, KEY_URL_NO_PARAMS + " = ?", new String[] { urlNoParams });
		// A site seen for the first time starts at a count of one, whatever newVisit says.
		if (updated == 0) {
			values.put(KEY_URL_NO_PARAMS, urlNoParams);
			values.put(KEY_VISIT_COUNT, 1);
			db.insert(QUICK_NAV_TABLE, null, values);
		} else if (newVisit) {
			// The count is incremented inside SQL. Example: a site at 3 visits goes to 4 when
			// newVisit is set, and stays at 3 otherwise, though its url, title and last visit are
			// still refreshed.
			db.execSQL("UPDATE " + QUICK_NAV_TABLE + " SET " + KEY_VISIT_COUNT + " = " + KEY_VISIT_COUNT + " + 1 WHERE "
					+ KEY_URL_NO_PARAMS + " = ?", new Object[] { urlNoParams });
		}
		closeDb();
	}

	/**
	 * The most visited sites first; among equal counts the latest visited first.
	 */
	synchronized ArrayList<MostVisited> getQuickNav(int max) {
		ArrayList<MostVisited> list = new ArrayList<MostVisited>();
		openDb();
		// Ties in visit count fall back to last visit, so of two sites seen 5 times the more
		// recently visited one comes first.
		Cursor cursor = db.query(QUICK_NAV_TABLE, null, null, null, null, null,
				KEY_VISIT_COUNT + " DESC, " + KEY_LAST_VISIT + " DESC", String.valueOf(max));
		while (cursor.moveToNext()) {
			list.add(new MostVisited(cursor.getString(cursor.getColumnIndex(KEY_URL)),
					cursor.getString(cursor.getColumnIndex(KEY_URL_NO_PARAMS)),
					cursor.getString(cursor.getColumnIndex(KEY_TITLE))));
		}
		// The cursor is closed before the handle it reads from.
		cursor.close();
		closeDb();
		return list;
	}

	synchronized void deleteAllQuickNav() {
		openDb();
		db.delete(QUICK_NAV_TABLE, null, null);
		closeDb();
	}

	private ArrayList<History> queryHistory(String where, String[] whereArgs, String orderBy, String limit) {
		ArrayList<History> list = new ArrayList<History>();
		openDb();
		// Null columns select every column, which the getColumnIndex lookups below depend on.
		Cursor cursor = db.query(HISTORY_TABLE, null, where, whereArgs, null, null, orderBy, limit);
		while (cursor.moveToNext()) {
			list.add(new History(cursor.getLong(cursor.getColumnIndex(KEY_ID)),
					cursor.getString(cursor.getColumnIndex(KEY_URL)),
					cursor.getString(cursor.getColumnIndex(KEY_TITLE)),
					cursor.getString(cursor.getColumnIndex(KEY_SEARCH_TERM)),
					cursor.getString(cursor.getColumnIndex(KEY_DISPLAY_URL)),
					cursor.getLong(cursor.getColumnIndex(KEY_TIMESTAMP))));
		}
		cursor.close();
		closeDb();
		return list;
	}

	private void deleteHistory(String where, String[] whereArgs) {
		openDb();
		db.delete(HISTORY_TABLE, where, whereArgs);
		closeDb();
	}

	private void openDb() {
		// Reopens the handle, since every operation closes it when done.
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}
	}

	/**
	 * Checks isOpen first, so this can be called on an already closed handle.
	 */
	private void closeDb() {
		if (db.isOpen()) {
			db.close();
		}
	}
}
