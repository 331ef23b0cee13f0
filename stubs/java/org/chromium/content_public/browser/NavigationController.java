package org.chromium.content_public.browser;

import org.chromium.ui.base.PageTransition;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Chromium's NavigationController (stubs/): the back/forward history of one
// WebContents. Navigating to an entry makes its WebContents load it.
public class NavigationController {
    private final WebContents mWebContents;
    private final List<NavigationEntry> mEntries = new ArrayList<>();
    private int mIndex = -1;

    NavigationController(WebContents webContents) {
        mWebContents = webContents;
    }

    /** Loads a new entry after the current one; entries ahead of the current one are dropped. */
    public void loadUrl(LoadUrlParams params) {
        final String url = params.mUrl;
        mWebContents.navigate(url, params.mTransitionType, new Runnable() {
            @Override
            public void run() {
                while (mEntries.size() > mIndex + 1) mEntries.remove(mEntries.size() - 1);
                mEntries.add(new NavigationEntry(url));
                mIndex = mEntries.size() - 1;
            }
        });
    }

    public boolean canGoBack() {
        return canGoToOffset(-1);
    }

    public boolean canGoForward() {
        return canGoToOffset(1);
    }

    public boolean canGoToOffset(int offset) {
        int index = mIndex + offset;
        return index >= 0 && index < mEntries.size();
    }

    public void goBack() {
        if (canGoBack()) goToNavigationIndex(mIndex - 1);
    }

    public void goForward() {
        if (canGoForward()) goToNavigationIndex(mIndex + 1);
    }

    public void goToNavigationIndex(final int index) {
        if (index < 0 || index >= mEntries.size()) return;
        mWebContents.navigate(mEntries.get(index).mUrl, PageTransition.FORWARD_BACK, new Runnable() {
            @Override
            public void run() {
                mIndex = index;
            }
        });
    }

    /** Loads the current entry again. */
    public void reload() {
        if (mIndex >= 0) mWebContents.navigate(mEntries.get(mIndex).mUrl, PageTransition.RELOAD, null);
    }

    /** -1 while nothing was committed. */
    public int getLastCommittedEntryIndex() {
        return mIndex;
    }

    /** null when index is out of range. */
    public NavigationEntry getEntryAtIndex(int index) {
        return index >= 0 && index < mEntries.size() ? mEntries.get(index) : null;
    }

    /** Removes an entry other than the current one. */
    public boolean removeEntryAtIndex(int index) {
        if (index == mIndex || index < 0 || index >= mEntries.size()) return false;
        mEntries.remove(index);
        if (index < mIndex) mIndex--;
        return true;
    }
}
