package org.chromium.chrome.browser.tab;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.chromium.ui.base.PageTransition;

// Stand-in for Chromium's TabRedirectHandler (stubs/): follows one navigation and the redirects
// that come after it, for the decision whether a URL may leave the browser.
public class TabRedirectHandler {
    public boolean mShouldNotOverrideUrlLoadingUntilNewUrlLoading;
    public int mLastCommittedEntryIndexBeforeStartingNavigation = -1;

    private final Context mContext;
    private int mInitialTransition = -1;
    private boolean mIsOnRedirect;

    public TabRedirectHandler(Context context) {
        mContext = context;
    }

    /** A navigation that is not a redirect starts a new chain. */
    public void updateNewUrlLoading(int pageTransition, boolean isRedirect, boolean hasUserGesture,
            long lastUserInteractionTime, int lastCommittedEntryIndex) {
        if (isRedirect && mInitialTransition != -1) {
            mIsOnRedirect = true;
            return;
        }
        mInitialTransition = pageTransition;
        mIsOnRedirect = false;
        mShouldNotOverrideUrlLoadingUntilNewUrlLoading = false;
        mLastCommittedEntryIndexBeforeStartingNavigation = lastCommittedEntryIndex;
    }

    public boolean isOnNavigation() {
        return mInitialTransition != -1;
    }

    public boolean isNavigationFromUserTyping() {
        return isOnNavigation() && (mInitialTransition & PageTransition.CORE_MASK) == PageTransition.TYPED;
    }

    /** A URL the user typed stays in the browser unless its scheme belongs to another app. */
    public boolean shouldStayInChrome(boolean isExternalProtocol) {
        return isNavigationFromUserTyping() && !isExternalProtocol;
    }

    /** On a redirect of a navigation that came from another app's intent. */
    public boolean isOnEffectiveIntentRedirectChain() {
        return mIsOnRedirect && (mInitialTransition & PageTransition.FROM_API) != 0;
    }

    /** Whether some activity can take the intent. */
    public boolean hasNewResolver(Intent intent) {
        return !mContext.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
