/*
 * Keeps bookmark folders as rows of one SQLite table and turns them back into Folder objects.
 * Creating the table also inserts the root row, which later reads show under a localized name.
 * Every operation reopens the shared handle if needed, runs one query or write, and closes it
 * again. The operations are synchronized so they take turns on that handle. Each Folder that is
 * read also pulls in its bookmarks through BookmarkManager.
 */
package com.fennenex.browser.bookmarks.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennenex.browser.R;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;

import java.util.ArrayList;

class FolderDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "NtentDbFolder";
    private static final int DATABASE_VERSION = 1;
    private static final String FOLDER_TABLE = "Folder_Table";
    private static final String KEY_FOLDER_ID = "folder_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PARENT_ID = "parent_id";
    private static final String KEY_FOLDER_TREE_LEVEL = "tree_level";
    /**
     * AUTOINCREMENT makes the first row of a fresh table id 1, which is the root inserted by
     * onCreate and the value of ROOT_FOLDER_ID.
     */
    private static final String BOOKMARK_FOLDER_TABLE_CREATE =
            "CREATE TABLE " + FOLDER_TABLE +
                    "( " +
                    KEY_FOLDER_ID + " INTEGER PRIMARY KEY " + "AUTOINCREMENT, " +
                    KEY_NAME + " TEXT NOT NULL," +
                    KEY_PARENT_ID + " INTEGER NOT NULL," +
                    KEY_FOLDER_TREE_LEVEL + " INTEGER NOT NULL" +
                    ");";
    /**
     * getFolderFromCursor looks columns up by name, so the order of this array does not matter to
     * it.
     */
    private static String[] COLUMNS = {KEY_FOLDER_ID, KEY_NAME, KEY_PARENT_ID, KEY_FOLDER_TREE_LEVEL};

    private Context context;
    /**
     * Shared handle, reopened by openDb and closed by closeDb around each operation.
     */
    private SQLiteDatabase db;

    /**
     * The root is stored at level 0 with parent 0. Since no row has id 0, parent 0 marks the only
     * row with no parent.
     */
    private static final int ROOT_FOLDER_TREE_LEVEL = 0;
    private static final int ROOT_PARENT_ID = 0;
    private static final int ROOT_FOLDER_ID = 1;

    FolderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // The first open of a new database runs onCreate, which creates the table and the root row
        // before this constructor returns.
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The database passed in is used, not the field, because the field is still unassigned
        // while getWritableDatabase is running this callback.
        db.execSQL(BOOKMARK_FOLDER_TABLE_CREATE);
        addRootFolder(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every folder and leaves only a new root.
        db.execSQL("DROP TABLE IF EXISTS " + FOLDER_TABLE);
        this.onCreate(db);
    }

    private synchronized void addRootFolder(SQLiteDatabase database) {

        // The root is stored with an empty name, and getFolderFromCursor swaps in the localized
        // one on read.
        ContentValues rootContentValues = contentValuesPut("", ROOT_PARENT_ID, ROOT_FOLDER_TREE_LEVEL);
        database.insert(FOLDER_TABLE, null, rootContentValues);
    }

    int getRootFolderId() {
        return ROOT_FOLDER_ID;
    }

    synchronized Folder addFolder(String name, int parentId, int folderTreeLevel) {

        ContentValues contentValues = contentValuesPut(name, parentId, folderTreeLevel);
        openDb();
        // insert returns -1 on failure, which leaves folder null.
        long id = db.insert(FOLDER_TABLE, null, contentValues);
        Folder folder = null;
        // Reading the row back gives the caller the generated id and the bookmark list. That
        // nested read closes the handle itself, and the closeDb below then does nothing because it
        // checks isOpen first.
        if (id >= 0) folder = getFolderFromFolderId(id);
        closeDb();
        return folder;
    }

    synchronized Folder getFolderFromFolderId(long folderId) {
        Folder folder = null;
        openDb();
        Cursor cursor = queryDb(KEY_FOLDER_ID + " = ?", new String[]{String.valueOf(folderId)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                folder = getFolderFromCursor(cursor);
            }
            cursor.close();
            closeDb();
        }
        return folder;
    }

    /**
     * Returns only the first row matching the parent, in whatever order SQLite yields without
     * ORDER BY, or null if the parent has no children.
     */
    synchronized Folder getChildFolder(int parentId) {
        Folder folder = null;
        openDb();
        Cursor cursor = queryDb(KEY_PARENT_ID + " = ?", new String[]{String.valueOf(parentId)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                folder = getFolderFromCursor(cursor);
            }
            cursor.close();
            closeDb();
        }
        return folder;
    }

    synchronized ArrayList<Folder> getChildrenFolders(int parentId) {
        ArrayList<Folder> folders = new ArrayList<>();
        openDb();
        Cursor cursor = queryDb(KEY_PARENT_ID + " = ?", new String[]{String.valueOf(parentId)});
        // moveToFirst is false on an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                Folder folder = getFolderFromCursor(cursor);
                folders.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDb();
        return folders;
    }

    synchronized ArrayList<Folder> getAllFolders(String orderBy) {
        ArrayList<Folder> folders = new ArrayList<>();
        openDb();
        // The order argument is glued straight onto the column name, so " DESC" gives "folder_id
        // DESC". A value without a leading space would make an invalid column name.
        Cursor cursor = db.query(
                FOLDER_TABLE,
                COLUMNS,
                null,
                null,
                null,
                null,
                KEY_FOLDER_ID + orderBy
        );
        if (cursor.moveToFirst()) {
            do {
                Folder folder = getFolderFromCursor(cursor);
                folders.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDb();
        return folders;
    }

    synchronized void updateFolder(int folderId, String name, int folderTreeParentId, int folderTreeLevel) {

        openDb();
        ContentValues values = contentValuesPut(name, folderTreeParentId, folderTreeLevel);
        // Name, parent and level are rewritten together. If the id matches no row, nothing
        // changes.
        db.update(FOLDER_TABLE, values, KEY_FOLDER_ID + " = ? ", new String[]{String.valueOf(folderId)});
        closeDb();
    }

    synchronized void deleteFolder(Folder folder) {
        openDb();
        // Only this row is deleted. FolderManager.removeFolder deletes the subfolders and
        // bookmarks itself.
        db.delete(FOLDER_TABLE, KEY_FOLDER_ID + " = ? ", new String[]{String.valueOf(folder.getFolderId())});
        closeDb();
    }

    /**
     * Filters only, with no ordering and no limit.
     */
    private Cursor queryDb(String where, String[] whereArgs) {
        return db.query(
                FOLDER_TABLE,
                COLUMNS,
                where,
                whereArgs,
                null,
                null,
                null,
                null
        );
    }

    private ContentValues contentValuesPut(String name, int parentId, int folderTreeLevel) {

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_PARENT_ID, parentId);
        values.put(KEY_FOLDER_TREE_LEVEL, folderTreeLevel);
        return values;
    }

    /**
     * Besides mapping columns, this queries the bookmarks of every folder it builds, so each row
     * read costs one extra BookmarkManager lookup.
     */
    private Folder getFolderFromCursor(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_ID));
        String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
        int parentId = cursor.getInt(cursor.getColumnIndex(KEY_PARENT_ID));
        int treeLevel = cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_TREE_LEVEL));
        // The root folder is stored without a name and shown with a localized one
        if (id == ROOT_FOLDER_ID) {
            name = context.getString(R.string.ntent_bookmark_folder_root_name);
        }
        return new Folder(name, BookmarkManager.getInstance(context).getBookmarksFromFolderId(id), id, parentId, treeLevel);
    }

    private void openDb() {
        // The constructor always sets db, so this only reopens a handle that an earlier closeDb
        // shut.
        if (db != null && !db.isOpen())

            db = this.getWritableDatabase();
    }

    private void closeDb() {
        if (db.isOpen()) db.close();
    }
}
