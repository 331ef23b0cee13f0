// Stand-in for Chromium's ExternalNavigationDelegateImpl (stubs/): what ExternalNavigationHandler
// asks of Android for one tab; the launching itself is left to the subclass.
package org.chromium.chrome.browser.externalnav;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.content_public.browser.LoadUrlParams;

import java.util.List;

public abstract class ExternalNavigationDelegateImpl {
    private final Tab mTab;

    public ExternalNavigationDelegateImpl(Tab tab) {
        mTab = tab;
    }

    public List<ResolveInfo> queryIntentActivities(Intent intent) {
        return mTab.getApplicationContext().getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
    }

    public abstract boolean willChromeHandleIntent(Intent intent);

    public abstract boolean isSpecializedHandlerAvailable(List<ResolveInfo> infos);

    public abstract String getPackageName();

    public abstract void startActivity(Intent intent);

    public abstract boolean startActivityIfNeeded(Intent intent);

    public abstract void startIncognitoIntent(Intent intent, String referrerUrl,
            String fallbackUrl, Tab tab, boolean needsToCloseTab);

    public abstract int clobberCurrentTab(String url, String referrerUrl, Tab tab);

    public abstract boolean isChromeAppInForeground();

    /** A file: URL needs the storage permission when the app does not hold it. */
    public boolean shouldRequestFileAccess(String url, Tab tab) {
        return tab != null && tab.getApplicationContext().checkCallingOrSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /** Loads the file in the tab; reading it is left to Android's own permission check. */
    public void startFileIntent(Intent intent, String referrerUrl, Tab tab,
            boolean needsToCloseTab) {
        if (tab != null) tab.loadUrl(new LoadUrlParams(intent.getDataString()));
    }
}
