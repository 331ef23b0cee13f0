package org.chromium.chrome.browser.tabmodel;

// Stand-in for Chromium's TabModelOrderController (stubs/): decides whether a new tab is shown at
// once. Background long-press tabs are not; restored tabs are not either, since the restore selects
// the active tab itself.
public class TabModelOrderController {
    public TabModelOrderController(TabModelSelector selector) {}

    public boolean willOpenInForeground(TabModel.TabLaunchType type, boolean isNewTabIncognito) {
        return type != TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND
                && type != TabModel.TabLaunchType.FROM_RESTORE;
    }
}
