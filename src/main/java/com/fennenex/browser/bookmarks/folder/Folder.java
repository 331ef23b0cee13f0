/*
 * Holds one bookmark folder as loaded from the folder table, together with the bookmarks filed in
 * it. Its place in the tree is given by its id, its parent's id and its depth, and nothing here
 * changes after construction.
 */
package com.fennenex.browser.bookmarks.folder;

import com.fennenex.browser.bookmarks.bookmark.Bookmark;

import java.io.Serializable;
import java.util.ArrayList;

public class Folder implements Serializable {

    /**
     * FolderManager refuses to save or move a folder under a parent whose level is already 7 or
     * more, so a folder it places sits at level 7 at most.
     */
    public static final int MAX_FOLDER_DEPTH = 7;
    private int folderId;
    private String name;
    private ArrayList<Bookmark> bookmarks;
    /**
     * Depth in the folder tree: the root is stored at level 0 and each folder FolderManager adds
     * sits one level below its parent.
     */
    private int folderTreeLevel;
    private int parentId;

    public Folder(String name, ArrayList<Bookmark> bookmarks, int folderId, int parentId, int folderTreeLevel) {
        this.name = name;
        this.bookmarks = bookmarks;
        this.folderId = folderId;
        this.parentId = parentId;
        this.folderTreeLevel = folderTreeLevel;
    }

    public int getFolderId() {
        return folderId;
    }

    public ArrayList<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getFolderTreeLevel() {
        return folderTreeLevel;
    }

    /**
     * The root is the only folder without a parent (its parent id is 0).
     */
    public boolean isRootFolder() {
        return parentId == 0;
    }
}
