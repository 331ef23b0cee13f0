package com.fennenex.browser.bookmarks.folder;

/**
 * Sort direction of a folder listing. The text is appended straight to the ORDER BY column, so it
 * carries its own leading space.
 */
public enum FolderManager$OrderBy {
    DESC(" DESC");

    private final String sql;

    FolderManager$OrderBy(String sql) {
        this.sql = sql;
    }

    @Override
    public String toString() {
        return sql;
    }
}
