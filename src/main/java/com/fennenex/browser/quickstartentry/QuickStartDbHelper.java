package com.fennenex.browser.quickstartentry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store for QuickStart entries. Public operations are synchronized on this helper; each
 * reopens the shared handle if it is closed and closes it when done.
 */
public class QuickStartDbHelper extends SQLiteOpenHelper {
	private Context context = null;

	/**
	 * Raising this version runs onUpgrade, which drops the table, so every stored entry, user ones
	 * included, is lost.
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "NtentDbQuickStartEntries";
	private static final String ENTRY_TABLE = "Entries_Table";

	private static final String KEY_ID = "id";
	private static final String KEY_URL = "url";
	private static final String KEY_NAME = "name";
	private static final String KEY_DISPLAY_ORDER = "displayorder";
	private static final String KEY_DELETABLE = "deletable";
	private static final String KEY_STATIC_NAME = "staticName";

	/**
	 * Column order here does not matter for reads, because getEntryFromCursor looks columns up by
	 * name.
	 */
	private static String[] COLUMNS = { KEY_ID, KEY_URL, KEY_NAME, KEY_DISPLAY_ORDER, KEY_DELETABLE,
			KEY_STATIC_NAME };

	/**
	 * staticName is UNIQUE but nullable. SQLite allows many NULLs, so user entries never collide,
	 * while each preset name can appear at most once.
	 */
	private static final String ENTRY_TABLE_CREATE = "CREATE TABLE " + ENTRY_TABLE + "( " 
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ KEY_URL + " TEXT NOT NULL," 
			+ KEY_NAME + " TEXT NOT NULL," 
			+ KEY_DISPLAY_ORDER + " INTEGER," 
			+ KEY_DELETABLE + " BOOLEAN," 
			+ KEY_STATIC_NAME + " TEXT UNIQUE);";

	private SQLiteDatabase db = null;

	/**
	 * Creates an instance for the DB
	 * 
	 * @param context
	 *            of the application context that will use this DB
	 */
	QuickStartDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Opening here makes onCreate or onUpgrade run at construction rather than on the first
		// query.
		db = getWritableDatabase();
	}

	/**
	 * Creates the DB table
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ENTRY_TABLE_CREATE);
	}

	/**
	 * Removes the old DB and create a new instance
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + ENTRY_TABLE);
		onCreate(db);
	}

	/**
	 * Updates the url and title of a static entry
	 * 
	 * @param url
	 * @param title
	 * @param name
	 *            static name of the entry
	 * @return the updated entry, or null if none is found
	 */
	synchronized QuickNav updateStaticEntry(String url, String title, String name) {
		ContentValues values = createUpdateContentValues(url, title);

		openDb();
		// Only preset rows match by staticName. Display order and the deletable flag keep their
		// stored values.
		int changes = db.update(ENTRY_TABLE, values, KEY_STATIC_NAME + " = ? ",
				new String[] { name });

		QuickNav nav = null;
		if (changes >= 0) {
			nav = getEntryFromStaticName(name);
		}
		closeDb();

		return nav;
	}

	/**
	 * Add a new QuickStart Entry at the end of the menu
	 */
	synchronized void addEntry(String url, String title, String staticName, boolean deletable) {
		addEntry(url, title, staticName, deletable, -1);
	}

	/**
	 * Add a new QuickStart Entry
	 * 
	 * @param order
	 *            , representing what order it should be at in the QuickStart
	 *            menu, or -1 to append it at the end
	 */
	synchronized void addEntry(String url, String title, String staticName, boolean deletable,
			int order) {
		// -1 appends, taking the current row count as the order: three entries at 0..2 give 3.
		// getAllEntries closes the handle, which is why openDb comes after it.
		int displayOrder = order != -1 ? order : getAllEntries().size();
		ContentValues values = contentValuesPut(url, title, displayOrder, deletable, staticName);
		openDb();
		db.insert(ENTRY_TABLE, null, values);
		closeDb();
	}
	/**
	 * Renumbers the display order of all entries, starting at startOrder
	 * 
	 * @param startOrder
	 *            - the first index to start at
	 */
	synchronized void resetUserQuickstartEntries(int startOrder) {
		// Entries arrive sorted by display order, so their relative order is kept. With startOrder
		// 2 and three entries the orders become 2, 3, 4, which leaves 0 and 1 free.
		List<QuickNav> entries = getAllEntries();

		int order = startOrder;
		for (QuickNav nav : entries) {
			nav.setDisplayOrder(order);
			order++;
		}

		updateEntries(entries);
	}

	/**
	 * Query for a given id
	 * 
	 * @return the QuickStartDbObject @Nullable
	 */
	public synchronized QuickNav getEntryFromId(long id) {
		QuickNav nav = null;
		String[] args = { String.valueOf(id) };

		openDb();
		Cursor cursor = queryDb(KEY_ID + " = ?", args);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			nav = getEntryFromCursor(cursor);
			cursor.close();
			closeDb();
		} else if (cursor != null) {
			cursor.close();
		}
		return nav;
	}

	/**
	 * Query DB for the url entry
	 * 
	 * @param url
	 * @return the QuickStartDbObject
	 */
	synchronized QuickNav getEntryFromUrl(String url) {
		QuickNav nav = null;
		String[] args = { url };

		openDb();
		Cursor cursor = queryDb(KEY_URL + " = ?", args);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				nav = getEntryFromCursor(cursor);
				cursor.close();
				closeDb();
			} else {
				cursor.close();
			}
		}
		return nav;
	}

	/**
	 * Expects the handle to be open already. updateStaticEntry opens and closes around this call.
	 */
	private synchronized QuickNav getEntryFromStaticName(String name) {
		QuickNav nav = null;
		Cursor cursor = queryDb(KEY_STATIC_NAME + " = ?", new String[] { name });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				nav = getEntryFromCursor(cursor);
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return nav;
	}
	/**
	 * Query DB for the name entry
	 * 
	 * @param name
	 * @return the QuickStartDbObject
	 */
	synchronized QuickNav getEntryFromName(String name) {
		QuickNav nav = null;
		String[] args = { name };

		openDb();
		Cursor cursor = queryDb(KEY_NAME + " = ?", args);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				nav = getEntryFromCursor(cursor);
				cursor.close();
				closeDb();
			} else {
				cursor.close();
			}
		}
		return nav;
	}


	synchronized ArrayList<QuickNav> getDeletableEntries(boolean deletable) {
		ArrayList<QuickNav> quickNavs = new ArrayList<QuickNav>();
		// The flag is stored as 1 or 0, so the filter compares against the same digits.
		String[] search = { String.valueOf(deletable ? 1 : 0) };

		openDb();
		Cursor cursor = queryDb(KEY_DELETABLE + " = ?", search);

		if (cursor.moveToFirst()) {
			do {
				QuickNav nav = getEntryFromCursor(cursor);
				quickNavs.add(nav);
			} while (cursor.moveToNext());
		}

		cursor.close();
		closeDb();
		return quickNavs;

	}

	/**
	 * Deletes the preset entries from the QuickStart menu
	 * 
	 */
	synchronized void deleteAllStaticEntries() throws SQLException {
		openDb();
		// Removes presets only. User entries have a null staticName and are kept.
		db.execSQL("DELETE FROM " + ENTRY_TABLE + " WHERE " + KEY_STATIC_NAME
				+ " IS NOT NULL");
		closeDb();
	}

	/**
	 * Get all entries in the Quickstart menu
	 * 
	 * @return the list of all quickstart entries
	 */
	synchronized ArrayList<QuickNav> getAllEntries() {
		ArrayList<QuickNav> quickNavs = new ArrayList<QuickNav>();
		openDb();
		Cursor cursor = db.rawQuery("SELECT * FROM " + ENTRY_TABLE
				+ " ORDER BY " + KEY_DISPLAY_ORDER + " ASC", null);
		if (cursor.moveToFirst()) {
			do {
				QuickNav nav = getEntryFromCursor(cursor);

				quickNavs.add(nav);
			} while (cursor.moveToNext());
		}
		cursor.close();
		closeDb();
		return quickNavs;
	}

	synchronized int getCount() {
		openDb();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + ENTRY_TABLE, null);
		// COUNT always yields one row; the 0 fallback covers a cursor that has no row.
		int length = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		closeDb();
		return length;
	}

	/**
	 * Takes in a list of entries and updates the rows based on their ids
	 * 
	 * @param entries
	 *            to update in DB
	 */
	synchronized void updateEntries(List<QuickNav> entries) {
		openDb();
		for (int i = 0; i < entries.size(); i++) {
			// Every column except id is rewritten, so each QuickNav must carry its full current
			// state, not just the changed field.
			ContentValues values = contentValuesPut(entries.get(i).getEntryUrl(),
					entries.get(i).getEntryTitle(), entries.get(i).getDisplayOrder(), entries.get(i)
							.isDeleteable(), entries.get(i).getStaticName());
			// Rows are matched by id; an id that is not in the table updates nothing.
			db.update(ENTRY_TABLE, values, KEY_ID+ " = ? ",
					new String[] { String.valueOf(entries.get(i).getEntryId()) });
		}
		closeDb();

	}
	synchronized void deleteEntry(QuickNav nav) {
		openDb();
		db.delete(ENTRY_TABLE,KEY_ID + " = ? ",
				new String[]{String.valueOf(nav.getEntryId())});

		closeDb();
	}

	synchronized void deleteAllEntries() {
		openDb();
		db.delete(ENTRY_TABLE, null, null);
		closeDb();
	}

	private Cursor queryDb(String query, String[] selectionArgs) {
		return db
				.query(ENTRY_TABLE, COLUMNS, query, selectionArgs, null, null, null, null);

	}

	/**
	 * Builds the ContentValues for a full entry row
	 * 
	 * @param url
	 * @param title
	 */
	private ContentValues contentValuesPut(String url, String title, int displayOrder,
			boolean deletable, String staticName) {
		ContentValues values = new ContentValues();
		values.put(KEY_URL, url);
		values.put(KEY_NAME, title);
		values.put(KEY_DELETABLE, deletable);
		values.put(KEY_DISPLAY_ORDER, displayOrder);
		values.put(KEY_STATIC_NAME, staticName);

		return values;
	}

	/**
	 * 
	 * @param url
	 * @param title
	 * @return contentValues to update the url and title of an entry
	 */
	private ContentValues createUpdateContentValues(String url, String title) {
		ContentValues values = new ContentValues();
		values.put(KEY_URL, url);
		values.put(KEY_NAME, title);

		return values;
	}

	/**
	 * 
	 * @param cursor
	 * @return the QuickStartDbObject
	 */
	
	private QuickNav getEntryFromCursor(Cursor cursor) {
		int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
		String url = cursor.getString(cursor.getColumnIndex(KEY_URL));
		String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
		int order = cursor.getInt(cursor.getColumnIndex(KEY_DISPLAY_ORDER));
		// Any positive stored value reads as deletable. A NULL reads as 0 and so as not deletable.
		boolean deletable = cursor.getInt(cursor.getColumnIndex(KEY_DELETABLE)) > 0 ? true : false;
		String staticName = cursor.getString(cursor.getColumnIndex(KEY_STATIC_NAME));

		return new QuickNav(id, url, name, order, deletable, staticName);
	}

	/**
	 * Public methods close the handle after each call, so it is reopened here first.
	 */
	private void openDb() {
		if(!db.isOpen()) {
			db = getWritableDatabase();
		}
	}
	
	private void closeDb() {
		if(db.isOpen()) {
			db.close();
		}
	}

}
