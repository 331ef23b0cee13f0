package com.fennenex.browser.bookmarks.bookmark;

/**
 * Answer to BookmarkManager.saveBookmark, called on the UI thread.
 */
public interface BookmarkManager$SavedListener {
	void onPageSaved();

	void onPageAlreadySaved();
}
