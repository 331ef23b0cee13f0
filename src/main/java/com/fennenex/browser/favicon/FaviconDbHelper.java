package com.fennenex.browser.favicon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennenex.browser.utils.URLUtils;

import java.util.ArrayList;

/**
 * Manages a SQLite database to store favicons
 */
public class FaviconDbHelper extends SQLiteOpenHelper {
  /* DATABASE VERSION */
  private static final int DATABASE_VERSION = 3;

  /* DATABASE NAME */
  private static final String DATABASE_NAME = "NtentDbFavicon";

  /* TABLES */
  private static final String FAVICON_TABLE = "Favicon_Table";
  private static final String FAVICON_LARGE_TABLE = "Favicon_Large_Table";

  /* TABLE COLUMNS */
  private static final String KEY_ID = "id";
  /**
   * Holds a host name, not a full URL: IconManager reduces every URL with URLUtils.getHostName
   * before storing or looking it up. There is no unique constraint, so several rows may share a
   * host.
   */
  private static final String KEY_URL = "url";
  private static final String KEY_ISPENDING = "ispending";
  private static final String KEY_FAVICON = "favicon";       //thumbnail
  private static final String KEY_TIMESTAMP = "timestamp";

  private static final String KEY_FAVLARGE_ICON = "largefavicon";
  private static final String KEY_ISLARGE = "islarge";

  /* TABLE CREATES */
  private static final String FAVICON_TABLE_CREATE =
      "CREATE TABLE "+ FAVICON_TABLE +"( " +
          KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
          KEY_URL + " TEXT NOT NULL," +
                    KEY_FAVICON + " BLOB," +
          KEY_TIMESTAMP + " INTEGER NOT NULL" +
          ");";
  /**
   * This table has no timestamp, so removeOldFavicons never prunes it; only removeAllLargeFavicons
   * clears it.
   */
  private static final String FAVICON_LARGE_TABLE_CREATE =
      "CREATE TABLE "+ FAVICON_LARGE_TABLE +"( " +
          KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
          KEY_URL + " TEXT NOT NULL," +
          KEY_FAVLARGE_ICON + " BLOB" +
          ");";

  /**
   * getFaviconFromCursor reads url and favicon by name, so these lists must keep those columns.
   */
  private static String[] FAV_COLUMNS = { KEY_ID, KEY_URL, KEY_FAVICON, KEY_TIMESTAMP };
  private static String[] FAVLARGE_COLUMNS = { KEY_ID, KEY_URL, KEY_FAVLARGE_ICON };


  /**
   * Each public method reopens this with openDb and closes it again with closeDb.
   */
  private SQLiteDatabase db;

  /**
   * Package-private; IconManager creates the only instance.
   */
  FaviconDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    // Opening here creates or upgrades the schema at once, on the constructing thread.
    db =  getWritableDatabase();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(FAVICON_TABLE_CREATE);
    db.execSQL(FAVICON_LARGE_TABLE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // On any version increase both tables are dropped and recreated empty, so stored icons are
    // discarded rather than migrated.
    db.execSQL("DROP TABLE IF EXISTS " + FAVICON_TABLE);
    db.execSQL("DROP TABLE IF EXISTS " + FAVICON_LARGE_TABLE);
    onCreate(db);
  }

  // *** Add or Replace *** //

  /**
   * Add or replace a small favicon
   * @param url URL of the web history item
   * @param favicon Icon
   * @param timestamp timestamp at which the url was found
   */
  synchronized void replaceFavicon(String url, byte[] favicon, long timestamp) {
    openDb();

    // Returns a cursor already on the first matching row, or null (having closed its own cursor)
    // when nothing matches; this branch must close it.
    Cursor findFav = this.getFaviconUpdate(url, FAVICON_TABLE, FAV_COLUMNS);

    if(findFav != null) {
      // Only this row is updated, even if several rows share the host.
      int rowId = findFav.getInt(findFav.getColumnIndex(KEY_ID));
      ContentValues updateValues = this.contentValuesPutSmall(url, favicon, timestamp);
      db.update(FAVICON_TABLE, updateValues, KEY_ID + " = " + rowId, null);
      findFav.close();
    } else { //add a new one
      // addFavicon does not open the database itself; it relies on the openDb above.
      addFavicon(url, favicon, timestamp);
    }
    // Closing after every call makes the next call reopen; synchronized keeps one thread from
    // closing the connection under another.
    closeDb();
  }

  /**
   * Add or replace a large favicon
   * @param url URL of the web history item
   * @param largeIcon Icon
   */
  synchronized void replaceLargeFaviconIcon(String url, byte[] largeIcon) {
    openDb();

    Cursor findFav = this.getFaviconUpdate(url, FAVICON_LARGE_TABLE, FAVLARGE_COLUMNS);

    if(findFav != null) {
      int rowId = findFav.getInt(findFav.getColumnIndex(KEY_ID));
      ContentValues updateValues = this.contentValuesPutLarge(url, largeIcon);
      db.update(FAVICON_LARGE_TABLE, updateValues, KEY_ID + " = " + rowId, null);
      findFav.close();
    } else { //add a new one
      addLargeFavicon(url, largeIcon);
    }
    closeDb();
  }

  // *** Get all favicons *** //

  /**
   * Get all favicons
   * @return A list of all the favicons that have been stored
   */
  synchronized ArrayList<Favicon> getAllFavicons() {
    ArrayList<Favicon> favicons = new ArrayList<>();
    openDb();

    //Select all query
    String selectQuery = "SELECT * FROM " + FAVICON_TABLE;
    // Returns every row, including those with a null favicon blob, which then reach Favicon as a
    // null array.
    Cursor cursor = db.rawQuery(selectQuery, null);

    /* looping through all rows and adding to list */
    if(cursor.moveToFirst()) {
      do {
        Favicon favicon = getFaviconFromCursor(cursor);
        favicons.add(favicon);
      } while(cursor.moveToNext());
    }
     /* closing connection */
    cursor.close();
    closeDb();

    return favicons;
  }

  // *** Get Favicons *** //

  /**
   * Get a favicon for a given url
   * @param url The url to get a small icon for
   * @return A favicon item for the given url
   */
  synchronized Favicon getFavicon(String url) {
    Favicon fav = null;
    String[] arguments = {url};
    openDb();
    Cursor cursor = this.queryDb(KEY_URL + " = ?", arguments, FAVICON_TABLE, FAV_COLUMNS);

    if(cursor != null) {
      // Several rows can share a host; only the first one returned is used.
      if(cursor.getCount() > 0) { //something was selected, move to first
        cursor.moveToFirst();
        fav = getFaviconFromCursor(cursor);
        cursor.close();
        closeDb();
      } else {
        cursor.close();
      }
    }
    return fav;
  }

  /**
   * Check if specified url has a large favicon
   * @param url The url to check for a large favicon
   * @return Whether or not the url has been found
   */
  synchronized boolean hasLargeFavicon(String url) {
    boolean hasFavicon;
    String[] arguments = {url};
    openDb();
    // Rows whose blob is NULL count as absent, so a stored row without an icon gives false.
    Cursor cursor = this.queryDb(KEY_URL + " = ? AND "+ KEY_FAVLARGE_ICON+ " IS NOT NULL", arguments, FAVICON_LARGE_TABLE, FAVLARGE_COLUMNS);
    hasFavicon = cursor.getCount() > 0;
    cursor.close();
    closeDb();

    return hasFavicon;
  }

  /**
   * Check if specified url has a small favicon
   * @param url The url to check for a small favicon
   * @return Whether or not the url has been found
   */
  synchronized boolean hasFavicon(String url) {
    boolean hasFavicon;
    String[] arguments = {url};
    openDb();
    Cursor cursor = this.queryDb(KEY_URL + " = ? AND "+ KEY_FAVICON + " IS NOT NULL", arguments, FAVICON_TABLE, FAV_COLUMNS);
    hasFavicon = cursor.getCount() > 0;
    cursor.close();
    closeDb();

    return hasFavicon;
  }

  /**
   * Get a large favicon for a given url
   * @param url The url to get a large icon for
   * @return A large favicon item for the given url
   */
  synchronized FaviconLarge getLargeFavicon(String url) {
    FaviconLarge fav = null;
    String[] arguments = {url};
    openDb();
    Cursor cursor = this.queryDb(KEY_URL + " = ?", arguments, FAVICON_LARGE_TABLE, FAVLARGE_COLUMNS);

    if(cursor != null) {
      if(cursor.getCount() > 0) { //something was selected, move to first
        cursor.moveToFirst();
        fav = getLargeFaviconFromCursor(cursor);
        cursor.close();
        closeDb();
      } else {
        cursor.close();
      }
    }
    return fav;
  }


  /**
   * Get all large favicons in given url array
   * @param urlArr The list of urls to get large favicons for
   * @return A list of all large favicon items in the given url array
   */
  synchronized ArrayList<FaviconLarge> getLargeFavicons(String... urlArr) {
    // An empty argument list returns an empty list at once, since "IN ()" is not valid SQL.
    if(urlArr.length <= 0) return new ArrayList<>();

    StringBuilder sb = new StringBuilder();
    String[] arguments = new String[urlArr.length];
    //Create a sql string along the lines: url in (?,?,...) with number of question marks equal to length of urlArr
    sb.append(KEY_URL).append(" IN (");
    for (int i = 0; i < urlArr.length; i++) {
      // Unlike the single lookups, this method reduces URLs to host names itself, so callers pass
      // full URLs. Two URLs on the same host give "url IN (?,?)" with equal arguments, and each
      // row still matches once.
      arguments[i] = URLUtils.getHostName(urlArr[i]); //convert to host name
      sb.append("?,");
    }
    // For example "url IN (?,?," becomes "url IN (?,?" before the closing parenthesis.
    sb.deleteCharAt(sb.length()-1);//remove the last comma
    sb.append(")");

    openDb();
    Cursor cursor = this.queryDb(sb.toString(), arguments, FAVICON_LARGE_TABLE, FAVLARGE_COLUMNS);

    ArrayList<FaviconLarge> favicons = null;
    if(cursor != null) {
      favicons = new ArrayList<>();
      if(cursor.getCount()>0) { //something was selected move to first and store in arraylist
        if(cursor.moveToFirst()) {
          FaviconLarge fav = getLargeFaviconFromCursor(cursor);
          favicons.add(fav);
        }
        while(cursor.moveToNext()) { //add the rest
          FaviconLarge fav = getLargeFaviconFromCursor(cursor);
          favicons.add(fav);
        }
      }
      cursor.close();
      closeDb();
    }

    return favicons;
  }

  // *** Delete icon methods *** //

  /**
   * Removes all large favicons that have been stored
   */
  synchronized void removeAllLargeFavicons() {
    openDb();
    db.delete(FAVICON_LARGE_TABLE, null, null);
    closeDb();
  }

  /**
   * Remove olds icons that are over the given outdated threshold
   *
   * @param outdatedTime The timestamp for which icons older than it should be deleted
   */
  synchronized void removeOldFavicons(long outdatedTime) {
    openDb();
    // The cutoff is inclusive: a row stamped exactly at outdatedTime is deleted too.
    db.delete(FAVICON_TABLE, KEY_TIMESTAMP + " <= ?", new String[]{String.valueOf(outdatedTime)});
    closeDb();
  }

  /**
   * Remove icons for history that no longer exists
   * @param existingHosts items to exclude
   */
  synchronized void removeFaviconsForSearchHistory(String[] existingHosts) {
    // Builds "url != ? AND url != ? ..." with one placeholder per host, so every row whose host is
    // not listed is deleted. With an empty array the clause stays empty and SQLiteDatabase.delete
    // removes every row.
    StringBuilder sb = new StringBuilder();
    for(int i = 0; i < existingHosts.length; i++) {
      sb.append(KEY_URL).append(" != ? "); //add argument
      if(i+1 < existingHosts.length) sb.append("AND ");
    }
    openDb();
    db.delete(FAVICON_TABLE, sb.toString(), existingHosts);
    closeDb();
  }


  // *** Private methods ***

  /**
   * Returns the cursor of the favicon corresponding to the url
   * @param url the url for which to get the favicon
   * @param table the table to use
   * @param columns the columns to use
   * @return cursor find entry
   */
  private synchronized Cursor getFaviconUpdate(String url, String table, String[] columns) {
    // Callers must have called openDb first and must close the returned cursor.
    Cursor findFav = null;
    String[] arguments = {url};
    Cursor cursor = this.queryDb(KEY_URL + " = ?", arguments, table, columns);

    if(cursor != null) {
      if(cursor.getCount() > 0) { //something was selected move to first
        cursor.moveToFirst();
        findFav = cursor;
      } else {
        cursor.close();
      }
    }
    return findFav;
  }

  /**
   * Queries the database for the given information
   * @param where the where query
   * @param arguments the arguments to use in the string query
   * @param table which table to use
   * @param columns what columns to return
   * @return cursor of the results
   */
  private Cursor queryDb(String where, String[] arguments, String table, String[] columns) {
    // No ordering is requested, so the first row is whichever SQLite returns first.
    return db.query(table, columns, where, arguments, null, null, null, null);
  }

  /**
   * Initializes the content values with the small favicon information
   * @param url url being used to query
   * @param favicon favicon to insert
   * @param timestamp the time it was found
   * @return content values to be used
   */
  private ContentValues contentValuesPutSmall(String url, byte[] favicon, long timestamp) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(KEY_URL, url);
    contentValues.put(KEY_FAVICON, favicon);
    contentValues.put(KEY_TIMESTAMP, timestamp);
    return contentValues;
  }

  /**
   * Initializes the content values with the large favicon information
   * @param url url being used to query
   * @param largeIcon large icon to insert
   * @return content values to be used
   */
  private ContentValues contentValuesPutLarge(String url, byte[] largeIcon) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(KEY_URL, url);
    contentValues.put(KEY_FAVLARGE_ICON, largeIcon);
    return contentValues;
  }

  /**
   * Creates a favicon object from the given cursor information
   * @param cursor the cursor to use
   * @return garnered information from the cursor inserted into a favicon
   */
  private Favicon getFaviconFromCursor(Cursor cursor) {
    // getColumnIndex returns -1 for a column missing from the cursor, so the queried columns must
    // include url and favicon.
    String url = cursor.getString(cursor.getColumnIndex(KEY_URL));
    byte[] icon = cursor.getBlob(cursor.getColumnIndex(KEY_FAVICON));
    return new Favicon(url,icon);
  }

  /**
   * Creates a large favicon object from the given cursor information
   * @param cursor the cursor to use
   * @return garnered information from the cursor inserted into a large favicon
   */
  private FaviconLarge getLargeFaviconFromCursor(Cursor cursor) {
    String url = cursor.getString(cursor.getColumnIndex(KEY_URL));
    byte[] icon = cursor.getBlob(cursor.getColumnIndex(KEY_FAVLARGE_ICON));
    return new FaviconLarge(url, icon);
  }

  /**
   * Open the database connection if it isn't open yet.
   */
  private void openDb() {
    // After closeDb, getWritableDatabase opens a fresh connection.
    if(!db.isOpen())
      db =  getWritableDatabase();
  }

  /**
   * Close the database connection if it is open.
   */
  private void closeDb() {
    if(db.isOpen())
      db.close();
  }

// *** Methods that modify the local database ***

  /**
   * Add a small favicon to our favicon table in our db
   *
   * @param url       URL of the web history item
   * @param favicon Favicon
   * @param timestamp timestamp at which the url was found
   */
  private synchronized void addFavicon(String url, byte[] favicon, long timestamp) {
    ContentValues values = contentValuesPutSmall(url, favicon, timestamp);
    db.insert(FAVICON_TABLE, null, values);
  }

  /**
   * Add a large favicon to our favicon large table in our db
   *
   * @param url       URL of the web history item
   * @param largeIcon Icon
   */
  private synchronized void addLargeFavicon(String url, byte[] largeIcon) {

    ContentValues largeValues = contentValuesPutLarge(url, largeIcon);
    db.insert(FAVICON_LARGE_TABLE, null, largeValues);
  }

}
