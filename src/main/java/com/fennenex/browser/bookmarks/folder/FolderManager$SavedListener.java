package com.fennenex.browser.bookmarks.folder;

/**
 * Answer to FolderManager.saveFolder and updateFolder, called on the pool thread.
 */
public interface FolderManager$SavedListener {
    void onSaved(Outcome outcome);
}
