package com.fennenex.browser.favicon;

import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;

/**
 * The task IconManager.deleteFaviconsForSearchHistory queues: it asks for all bookmarks, and
 * IconManager$7$1 continues with the quick start entries and the removal.
 */
class IconManager$7 implements Runnable {
    final IconManager this$0;

    IconManager$7(IconManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void run() {
        BookmarkManager.getInstance(this$0.context).getAllBookmarks(new IconManager$7$1(this));
    }
}
