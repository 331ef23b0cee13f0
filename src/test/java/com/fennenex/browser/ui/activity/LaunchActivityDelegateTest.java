/*
 * Checks that a launch from the launcher ends in BrowserActivity with exactly one tab, open on the
 * homepage from the END_POINT_HOMEPAGE setting, and that the omnibar search view and quick links
 * are present.
 */
package com.fennenex.browser.ui.activity;

import android.app.Activity;

import com.fennenex.browser.Host;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityDelegateTest {

    @Test
    public void launcherTapOpensTheBrowserOnTheHomePage() throws Exception {
        Activity activity = Host.launch(Host.launcher());

        assertTrue(activity instanceof BrowserActivity);
        TabModelSelector selector = ((BrowserActivity) activity).getTabModelSelector();
        assertEquals(1, selector.getTotalTabCount());
        // The expected URL is read from settings, so the test holds for whichever homepage
        // endpoint is configured.
        String home = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_HOMEPAGE);
        assertEquals(home, selector.getCurrentTab().getUrl());
        // Non-null finds show the home page's search box and tile area are laid out.
        assertNotNull(Host.find(Host.lay(activity), "omnibarSearchView"));
        assertNotNull(Host.find(Host.lay(activity), "quickLinksContainer"));
    }
}
