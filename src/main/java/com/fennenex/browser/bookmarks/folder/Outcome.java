package com.fennenex.browser.bookmarks.folder;

/**
 * Result of saving or moving a folder.
 */
public enum Outcome {
    SAVED,
    DUPLICATE_NAME,
    MAX_FOLDER_DEPTH
}
