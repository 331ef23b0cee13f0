package com.fennenex.browser.bookmarks.folder;

/**
 * Called on the UI thread once FolderManager.removeFolder has deleted the folder's subtree.
 */
public interface FolderManager$Removed {
    void onRemoved();
}
