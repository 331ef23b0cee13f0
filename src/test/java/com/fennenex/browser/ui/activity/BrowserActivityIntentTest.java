/*
 * Checks how the browser handles VIEW intents from other apps. The first intent launches it on its
 * URL, and later ones delivered to the running activity open a new tab marked FROM_EXTERNAL_APP.
 * Back closes that tab and returns to the earlier one. At TAB_LIMIT tabs a new link still loads
 * without raising the count.
 */
package com.fennenex.browser.ui.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennenex.browser.Host;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.content_public.browser.LoadUrlParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityIntentTest {

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Hands an intent to the running (singleTask) browser, as Android does. */
    private static void deliver(Activity activity, Intent intent) throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, new intent and resume is the sequence a running singleTask activity goes through
        // when it receives an intent, followed by a settle.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, intent);
        instrumentation.callActivityOnResume(activity);
        Host.settle(activity);
    }

    @Test
    public void anotherAppsLinkOpensInANewTabUntilFortyTabs() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(view("http://example.com/"));
        TabModelSelector selector = activity.getTabModelSelector();
        assertEquals("http://example.com/", selector.getCurrentTab().getUrl());

        deliver(activity, view("http://example.org/"));
        assertEquals(2, selector.getTotalTabCount());
        Tab linked = selector.getCurrentTab();
        assertEquals("http://example.org/", linked.getUrl());
        // The tab records that it was opened from an external app.
        assertEquals(TabModel.TabLaunchType.FROM_EXTERNAL_APP, linked.getLaunchType());

        // Back on a tab opened from another app closes it and selects the tab before it.
        activity.onBackPressed();
        Host.settle(activity);
        assertEquals(1, selector.getTotalTabCount());
        assertEquals("http://example.com/", selector.getCurrentTab().getUrl());

        // The tab count is filled up to TAB_LIMIT with blank tabs opened from the browser UI.
        while (selector.getTotalTabCount() < BrowserActivity.TAB_LIMIT) {
            activity.getCurrentTabCreator().createNewTab(new LoadUrlParams("about:blank"),
                    TabModel.TabLaunchType.FROM_CHROME_UI, null);
        }
        Host.settle(activity);
        deliver(activity, view("http://example.net/"));
        // At the limit the count stays at TAB_LIMIT while the current tab shows the new link.
        assertEquals(BrowserActivity.TAB_LIMIT, selector.getTotalTabCount());
        assertEquals("http://example.net/", selector.getCurrentTab().getUrl());
    }
}
