/*
 * Tests tab handling in the browser activity: opening normal and incognito tabs from the bars, the
 * tab limits and their toast, the tab switcher, restoring tabs on the next start, and which bars
 * show in each state. start caches the activity and its TabModelSelector. The small helpers find
 * views by resource name, tap views and post bus events, and each of them settles afterwards so
 * assertions see the resulting state. close shuts down the activity after each test that started
 * one and forgets its visits.
 */
package com.fennenex.browser.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.bus.AbstractEvent;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.CreateTabEvent;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.ToggleAppMenuEvent;
import com.fennenex.browser.popupmenu.menurows.MenuMaxTabs;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.TabThumbnailStore;
import com.fennenex.browser.tab.layout.NtentLayout;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static final String A = "http://example.com/a";
    private static final String B = "http://example.com/b";

    private BrowserActivity activity;
    private TabModelSelector tabs;

    @After
    public void close() {
        // A test that fails before start leaves activity null, and there is nothing to close.
        if (activity == null) return;
        Host.close(activity);
        Host.forgetVisits();
    }

    private void start() throws Exception {
        activity = (BrowserActivity) Host.launch(Host.launcher());
        tabs = activity.getTabModelSelector();
    }

    /**
     * Returns null when no view has that name, which several tests assert on purpose.
     */
    private View find(String name) {
        return Host.find(Host.lay(activity), name);
    }

    private void tap(String name) throws Exception {
        find(name).performClick();
        Host.settle(activity);
    }

    private void post(AbstractEvent event) throws Exception {
        OttoBus.getInstance().post(event);
        Host.settle(activity);
    }

    /**
     * Reads a tab counter's text by id; each bar has its own counter.
     */
    private String count(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user taps that tab in the tab switcher. */
    private void choose(Tab tab) throws Exception {
        ((NtentLayout) activity.layoutManager.getOverviewLayout()).onTabSelecting(0, tab.getId());
        Host.settle(activity);
    }

    @Test
    public void bottomBarOpensNormalAndIncognitoTabs() throws Exception {
        start();
        String newTab = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB);
        // At start the omnibar counter and the bottom-bar counter show the same number.
        assertEquals(count(R.id.currentNumberOfTabsStubOmnibar), count(R.id.currentNumberOfTabsbottomBar));

        // The omnibar's tabs button opens the switcher, whose bottom bar carries the new-tab
        // button.
        tap("stubOmnibarTabsButton");
        tap("bottomBarNewTabButton");
        assertEquals(2, tabs.getModel(false).getCount());
        // The new tab is placed at the end, index 1, becomes current, and the switcher closes.
        assertSame(tabs.getModel(false).getTabAt(1), tabs.getCurrentTab());
        assertEquals(newTab, tabs.getCurrentTab().getUrl());
        assertFalse(activity.layoutManager.overviewVisible());
        assertEquals("2", count(R.id.currentNumberOfTabsbottomBar));

        tap("stubOmnibarTabsButton");
        tap("bottomBarIncognitoButton");
        assertTrue(tabs.isIncognitoSelected());
        assertEquals(1, tabs.getModel(true).getCount());
        assertTrue(tabs.getCurrentTab().isIncognito());
        assertEquals(newTab, tabs.getCurrentTab().getUrl());
        // After switching to incognito, the counter shows the incognito model's count, 1, not the
        // total across both models.
        assertEquals("1", count(R.id.currentNumberOfTabsbottomBar));
    }

    @Test
    public void tabLimitsRefuseWithAThrottledToast() throws Exception {
        start();
        String newTab = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB);
        // The debug menu's Max tabs row asks for 40 normal and 10 incognito tabs.
        new MenuMaxTabs().clicked(new View(activity));
        Host.settle(activity);
        // Filling stops exactly at both limits, and all the refusals together show only one toast.
        assertEquals(BrowserActivity.TAB_LIMIT, tabs.getModel(false).getCount());
        assertEquals(BrowserActivity.TAB_LIMIT_INCOGNITO, tabs.getModel(true).getCount());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.ntent_activity_max_tabs_reached),
                ShadowToast.getTextOfLatestToast());

        // One more incognito tab past the limit is refused, and no new toast appears because one
        // was just shown.
        post(new CreateTabEvent(true, newTab));
        assertEquals(BrowserActivity.TAB_LIMIT_INCOGNITO, tabs.getModel(true).getCount());
        assertEquals(1, ShadowToast.shownToastCount());

        // Advancing the main looper's clock by 3 seconds lets the next refusal show a second
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        post(new CreateTabEvent(false, newTab));
        assertEquals(BrowserActivity.TAB_LIMIT, tabs.getModel(false).getCount());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void switcherChoosesAndClosesTabs() throws Exception {
        start();
        post(new LaunchURLEvent(activity, A));
        Tab first = tabs.getCurrentTab();
        tap("bottomBarTabs");
        // In the switcher, the bottom bar swaps its tabs button for a hide-tabs button.
        assertTrue(activity.layoutManager.overviewVisible());
        assertNotNull(find("bottomBarHideTabs"));
        assertNull(find("bottomBarTabs"));
        post(new ToggleAppMenuEvent());
        assertNull("in the switcher the menu only closes", find("popupMenu"));

        tap("bottomBarNewTabButton");
        Tab second = tabs.getCurrentTab();
        // Leaving the first tab stores its thumbnail under that tab's id.
        assertNotNull("the page left keeps its picture", TabThumbnailStore.getThumbnailForTab(first.getId()));
        tap("stubOmnibarTabsButton");
        // Choosing a tab makes it current and closes the switcher.
        choose(first);
        assertSame(first, tabs.getCurrentTab());
        assertFalse(activity.layoutManager.overviewVisible());
        assertNotNull(find("bottomBarTabs"));

        tap("bottomBarTabs");
        // The switcher's close button on the second tab.
        tabs.getCurrentModel().closeTab(second, true, false, false);
        Host.settle(activity);
        // With one tab left, both counters read 1.
        assertEquals(1, tabs.getTotalTabCount());
        assertEquals("1", count(R.id.currentNumberOfTabs));
        assertEquals("1", count(R.id.currentNumberOfTabsbottomBar));
    }

    @Test
    public void tabsComeBackOnTheNextStart() throws Exception {
        start();
        String home = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_HOMEPAGE);
        post(new LaunchURLEvent(activity, A));
        tap("bottomBarTabs");
        tap("bottomBarNewTabButton");
        post(new LaunchURLEvent(activity, B));
        // Closing the activity keeps the two normal tabs for the next launch.
        Host.close(activity);

        start();
        TabModel model = tabs.getModel(false);
        // Both tabs come back in order, and the second, which was current, is current again.
        assertEquals(2, model.getCount());
        assertEquals(A, model.getTabAt(0).getUrl());
        assertSame(model.getTabAt(1), tabs.getCurrentTab());
        // A launch opens the home page over the selected web page (the brand's speedy start).
        assertEquals(home, tabs.getCurrentTab().getUrl());
        // Back leaves the home page and shows B in the same tab.
        activity.onBackPressed();
        Host.settle(activity);
        assertEquals(B, tabs.getCurrentTab().getUrl());
    }

    @Test
    public void barsFollowTheTabState() throws Exception {
        start();
        // The browsing layout finishing its show is no tab switcher.
        activity.layoutManager.doneShowing();
        // Neither bar shows on the start page; both appear once a web page loads.
        assertFalse(activity.layoutManager.overviewVisible());
        assertNull(find("ntentOmnibar"));
        assertNull(find("bottomBar"));

        post(new LaunchURLEvent(activity, A));
        assertNotNull(find("ntentOmnibar"));
        assertNotNull(find("bottomBarTabs"));

        tap("bottomBarTabs");
        // Opening the switcher hides the omnibar, and hiding the switcher brings the browsing bars
        // back.
        assertNull(find("ntentOmnibar"));
        assertNotNull(find("bottomBarNewTabButton"));

        tap("bottomBarHideTabs");
        assertNotNull(find("ntentOmnibar"));
        assertNotNull(find("bottomBarTabs"));
    }
}
