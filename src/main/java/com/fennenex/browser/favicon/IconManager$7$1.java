package com.fennenex.browser.favicon;

import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.quickstartentry.QuickNav;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.utils.ThreadUtils;
import com.fennenex.browser.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Receives bookmarks, then requests quick start entries and keeps only small icons whose host
 * appears in either list.
 */
class IconManager$7$1 implements ThreadUtils.ReceiveListener<ArrayList<Bookmark>> {
    final IconManager$7 outer;


    IconManager$7$1(IconManager$7 task) {
        super();
        this.outer=task;
    }

    public void onReceive(final ArrayList<Bookmark> list) {
        QuickStartManager.getInstance(this.outer.this$0.context).getAllEntries(new ThreadUtils.ReceiveListener<ArrayList<QuickNav>>() {
            public void onReceive(ArrayList<QuickNav> list2) {
                // The set removes duplicate hosts, so each host gets one placeholder.
                HashSet set = new HashSet();
                for(Bookmark b : list) {
                    set.add(URLUtils.getHostName(b.getBookmarkUrl()));
                }
                for(QuickNav e : list2) {
                    set.add(URLUtils.getHostName(e.getEntryUrl()));
                }
                String[] hosts = (String[])set.toArray(new String[set.size()]);
                // With no bookmarks and no entries, the array is empty and every small favicon is
                // deleted.
                outer.this$0.faviconDbHelper.removeFaviconsForSearchHistory(hosts);
            }
        });
    }
}
