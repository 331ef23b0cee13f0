/*
 * Immutable bus event naming a URL to open, whether it goes in a new tab, and the tab launch type;
 * the two shorter constructors fill in defaults and delegate to the full one.
 */
package com.fennenex.browser.bus.event;

import android.content.Context;

import com.fennenex.browser.bus.AbstractEvent;
import com.fennenex.browser.search.url.UrlManager;

import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;

/**
 * Event for launching URLs
 */

public final class LaunchURLEvent extends AbstractEvent {
    private final String url;
    private final boolean isNewTab;
    private final TabLaunchType tabLaunchType;

    public LaunchURLEvent(Context context, String url, boolean isNewTab,
                          TabLaunchType tabLaunchType) {
        // The parameter is replaced by the sanitized form before it is stored, so getUrl never
        // returns the raw input; sanitizing goes through the UrlManager instance for the given
        // context.
        url = UrlManager.getInstance(context).sanitizeUrl(url);
        this.url = url;
        this.isNewTab = isNewTab;
        this.tabLaunchType = tabLaunchType;
    }

    public LaunchURLEvent(Context context, String url, boolean isNewTab) {
        // Defaults the launch type to FROM_CHROME_UI.
        this(context, url, isNewTab, TabLaunchType.FROM_CHROME_UI);
    }

    public LaunchURLEvent(Context context, String url) {
        // Defaults to the current tab, so this also ends up with FROM_CHROME_UI.
        this(context, url, false);
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isNewTab() {
        return isNewTab;
    }

    public final TabLaunchType getTabLaunchType() {
        return tabLaunchType;
    }

}
