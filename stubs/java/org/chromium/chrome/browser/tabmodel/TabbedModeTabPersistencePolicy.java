package org.chromium.chrome.browser.tabmodel;

import android.content.Context;

import java.io.File;

// Stand-in for Chromium's TabbedModeTabPersistencePolicy (stubs/): where the tab list of one
// selector (by its index) is saved: a file in the app's files directory.
public class TabbedModeTabPersistencePolicy {
    private final File mStateFile;

    public TabbedModeTabPersistencePolicy(Context context, int selectorIndex) {
        mStateFile = new File(context.getFilesDir(), "tab_state" + selectorIndex);
    }

    public File getStateFile() {
        return mStateFile;
    }
}
