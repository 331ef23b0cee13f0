/*
 * Stores bookmarks in one SQLite table keyed by an autoincrement id, with each url unique, and
 * turns its rows into Bookmark objects. Each public operation is synchronized, reopens the
 * database if an earlier call closed it, runs its statement and closes the database again, so
 * calls from several threads run one at a time. Methods that read a row back after writing call
 * getBookmarkFromBookmarkId, which closes the database itself. The caller's own close then finds
 * it already closed and does nothing.
 */
package com.fennenex.browser.bookmarks.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

class BookmarkDbHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "NtentDbBookmark";
	private static final String BOOKMARK_TABLE = "Bookmark_Table"; 
	private static final String KEY_ID = "id"; 
	private static final String KEY_URL = "url"; 
	private static final String KEY_NAME = "name"; 
	private static final String KEY_FOLDER_ID = "folder_id"; 
	/**
	 * Rows are read back by column name, so this order only sets the query's projection.
	 */
	private static String[] COLUMNS = { KEY_ID, KEY_URL, KEY_NAME, KEY_FOLDER_ID};
	private SQLiteDatabase db;
	private static final String BOOKMARK_TABLE_CREATE = 
            "CREATE TABLE " + BOOKMARK_TABLE + "( "
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
            + KEY_URL + " TEXT UNIQUE NOT NULL," 
            + KEY_NAME + " TEXT NOT NULL,"
            + KEY_FOLDER_ID + " INTEGER NOT NULL" 
            + ");"; 
	
	BookmarkDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening here makes the framework create or upgrade the table when the helper is built,
		// not on the first call.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(BOOKMARK_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int previousVersion, int newVersion) {
		// An upgrade from version 2 keeps the table as it is. From version 1 or any other version,
		// the table is dropped and recreated empty.
		switch(previousVersion) {
			case 2:
				break;
			case 1:
			default:
				sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + BOOKMARK_TABLE );
				onCreate(sqLiteDatabase);
		}		
	}

	synchronized Bookmark addBookmark(String url, String name, int folderId) {
		ContentValues values = contentValuesPut(url, name, folderId);
		openDb();
		// Because url is unique, REPLACE deletes any row that already holds this url and inserts a
		// new row with a fresh id. For example, if url X sits in row 4, adding X again leaves one
		// row for X under a new id. A failed insert returns -1, which leaves the result null.
		long id = db.insertWithOnConflict(BOOKMARK_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE); 
		Bookmark bookmark = null;
		if(id >= 0) {
			bookmark = getBookmarkFromBookmarkId(id);
		}
		closeDb();
		return bookmark;
	}
	
	public synchronized Bookmark getBookmarkFromBookmarkId(long id) {
		Bookmark bookmark = null;
		String[] selectionArgs = new String[] { String.valueOf(id) };
		openDb();
		Cursor cursor = queryDb(KEY_ID + " = ?", selectionArgs);
		// An empty or null cursor leaves the result null.
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			bookmark = getBookmarkFromCursor(cursor);
			cursor.close();
			closeDb();
		} else if(cursor != null) {
			cursor.close();
			closeDb();
		}
		return bookmark;
	}
	
	synchronized Bookmark getBookmarkFromUrl(String url) {
		Bookmark bookmark = null;
		String[] selectionArgs = new String[] { url };
		openDb();
		Cursor cursor = queryDb(KEY_URL + " = ?", selectionArgs);
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				bookmark = getBookmarkFromCursor(cursor);
				cursor.close();
				closeDb();
			} else {
				cursor.close();
				closeDb();
			}
		}
		return bookmark;
	}
	
	synchronized ArrayList<Bookmark> getBookmarksFromFolderId(int folderId) {
		ArrayList <Bookmark> bookmarks = new ArrayList<Bookmark>();
		String[] selectionArgs = new String[] { String.valueOf(folderId) };
		openDb();
		Cursor cursor = queryDb(KEY_FOLDER_ID + " = ?", selectionArgs);
		// moveToFirst is false for an empty result, so no matches give an empty list rather than
		// null.
		if (cursor.moveToFirst()) {
			do {
				bookmarks.add(getBookmarkFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		closeDb();
		return bookmarks;
	}
	
	synchronized ArrayList<Bookmark> getAllBookmarks() {
		ArrayList <Bookmark> bookmarks = new ArrayList<Bookmark>();
		openDb();
		Cursor cursor = db.rawQuery("SELECT * FROM " + BOOKMARK_TABLE, null);
		if (cursor.moveToFirst()) {
			do {
				bookmarks.add(getBookmarkFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		closeDb();
		return bookmarks;
	}

	synchronized int getBookmarksCount() {
		int numberOfRows;
		openDb();
		// The count comes from fetching every row and asking the cursor for its size.
		Cursor cursor = db.rawQuery("SELECT * FROM " + BOOKMARK_TABLE, null);
		numberOfRows = cursor.getCount();
		cursor.close();
		closeDb();
		return numberOfRows;
	}
	
	synchronized Bookmark updateBookmark(Bookmark bookmark, String url, String name, int folderId) {
		ContentValues values = contentValuesPut(url, name, folderId);
		openDb();
		// On a url clash the update is skipped, so the other bookmark that holds that url stays.
		db.updateWithOnConflict(BOOKMARK_TABLE, values, KEY_ID +" = ? ", new String[] { String.valueOf(bookmark.getBookmarkId()) }, SQLiteDatabase.CONFLICT_IGNORE );
		// The row is read back by id, so the caller gets what is stored: the old values when the
		// update was skipped, or null if no row has that id.
		Bookmark updated = getBookmarkFromBookmarkId(bookmark.getBookmarkId());
		closeDb();
		return updated;
	}
	
	synchronized void deleteBookmarksFromFolderId(int folderId) {
		openDb();
		db.delete(BOOKMARK_TABLE, KEY_FOLDER_ID +" = ? ", new String[] { String.valueOf(folderId) } );
		closeDb();
	}
	
	synchronized void deleteBookmark(Bookmark bookmark) {
		openDb();
		db.delete(BOOKMARK_TABLE, KEY_ID +" = ? ", new String[] { String.valueOf(bookmark.getBookmarkId()) } );
		closeDb();
	}
	
	synchronized void deleteAllBookmarks() {
		openDb();
		// A null where clause deletes every row. The AUTOINCREMENT counter is kept, so new ids do
		// not start again from 1.
		db.delete(BOOKMARK_TABLE, null, null);
		closeDb();
	}
	
	private Cursor queryDb(String whereValues, String[] whereArgs) {
		return db.query(BOOKMARK_TABLE, COLUMNS, whereValues, whereArgs, null, null, null, null);
	}

	private ContentValues contentValuesPut(String url, String name, int folderId) {
		ContentValues values = new ContentValues();
		values.put(KEY_URL, url);
		values.put(KEY_NAME, name);
		values.put(KEY_FOLDER_ID, folderId);
		return values;
	}
	
	private Bookmark getBookmarkFromCursor(Cursor cursor) {
		return new Bookmark(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
				cursor.getString(cursor.getColumnIndex(KEY_URL)),
				cursor.getString(cursor.getColumnIndex(KEY_NAME)),
				cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_ID) ));
	}
	
	private void openDb() {
		// Operations close the database when they finish, so each one reopens it here.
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
