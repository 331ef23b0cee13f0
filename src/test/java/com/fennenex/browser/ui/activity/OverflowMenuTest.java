/*
 * Exercises the overflow popup menu: which rows it lists on the home page and on a web page, how
 * it closes, and what each row does. The rows open screens, share, switch the desktop user agent,
 * load help, and start feedback with a screenshot. openMenu launches one BrowserActivity per test
 * on first use, loads a page through an OttoBus LaunchURLEvent when needed, and taps the matching
 * menu button. rows and row then read the popup's children by their text. The @After hook closes
 * that activity and calls Host.forgetVisits.
 */
package com.fennenex.browser.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.popupmenu.menurows.MenuQaSettings;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.CommandLineHelper;
import com.fennenex.browser.ui.dialog.ShareDialog;
import com.fennenex.browser.utils.VersionUtils;

import org.chromium.chrome.browser.tab.EmptyTabObserver;
import org.chromium.chrome.browser.tab.Tab;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverflowMenuTest {

    private static final String PAGE = "http://example.com/page";

    /**
     * Null until the first openMenu call. JUnit creates a new test instance for each test, so each
     * test gets a fresh field.
     */
    private BrowserActivity activity;

    @After
    public void close() {
        // A test that never opened the menu has nothing to close.
        if (activity == null) return;
        Host.close(activity);
        Host.forgetVisits();
    }

    /** Starts the browser; with a page, opens it and then the omnibar's menu, else the home page's. */
    private void openMenu(String page) throws Exception {
        if (activity == null) activity = (BrowserActivity) Host.launch(Host.launcher());
        // The page is loaded only when it differs from the tab's current URL, so reopening the
        // menu on the same page causes no extra load; requestDesktopSite relies on this to count
        // loads exactly.
        if (page != null && !page.equals(activity.getTabModelSelector().getCurrentTab().getUrl())) {
            OttoBus.getInstance().post(new LaunchURLEvent(activity, page));
            Host.settle(activity);
        }
        // The home page uses the stub button; a web page uses the omnibar's button.
        Host.find(Host.lay(activity), page != null ? "overflowMenuButton" : "stubOverflowMenuButton").performClick();
        Host.settle(activity);
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        ViewGroup menu = (ViewGroup) Host.find(Host.lay(activity), "popupMenu");
        // The null check makes rows() return an empty list once the popup is gone. Hidden rows are
        // skipped, so the list matches what is shown on screen.
        for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) titles.add(((TextView) row).getText().toString());
        }
        return titles;
    }

    private View row(String title) {
        ViewGroup menu = (ViewGroup) Host.find(Host.lay(activity), "popupMenu");
        // Unlike rows, this also matches hidden rows and requires the popup to be open; a missing
        // title fails with the visible titles in the message.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) return menu.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + rows());
    }

    private void tapRow(String title) throws Exception {
        row(title).performClick();
        Host.settle(activity);
    }

    /**
     * Each call removes the next started intent from the queue, so successive calls see successive
     * launches.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void overflowButtonOpensTheMenuAndClosesIt() throws Exception {
        openMenu(null);
        // On the home page: no share row, desktop site greyed out; release builds have no QA rows.
        assertEquals(List.of("Bookmarks", "History", "Request desktop site", "Settings", "Help",
                "Feedback", VersionUtils.getVersion()), rows());
        // A greyed row is checked by having no click listener rather than by its colour; the
        // version row is text only.
        assertFalse(row("Request desktop site").hasOnClickListeners());
        assertFalse(row(VersionUtils.getVersion()).hasOnClickListeners());

        // Tapping button_holder dismisses the popup, and Host.find then returns null for it.
        Host.find(Host.lay(activity), "button_holder").performClick();
        Host.settle(activity);
        assertNull(Host.find(Host.lay(activity), "popupMenu"));

        openMenu(PAGE);
        assertTrue(rows().contains("Share"));
        // Back closes the menu without navigating: the tab stays on PAGE.
        activity.onBackPressed();
        Host.settle(activity);
        assertNull(Host.find(Host.lay(activity), "popupMenu"));
        assertEquals(PAGE, activity.getTabModelSelector().getCurrentTab().getUrl());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        String[][] screens = {{"Bookmarks", "BookmarksActivity"}, {"History", "SearchHistoryActivity"},
                {"Settings", "SettingsActivity"}};
        for (String[] screen : screens) {
            openMenu(null);
            tapRow(screen[0]);
            // The row title is the assertion message, so a failure names the row that started the
            // wrong screen; the expected class is the package name plus ".ui.activity." plus the
            // screen name.
            assertEquals(screen[0], activity.getPackageName() + ".ui.activity." + screen[1],
                    started().getComponent().getClassName());
            assertNull(Host.find(Host.lay(activity), "popupMenu"));
        }
        // Debug builds only list the QA settings row.
        new MenuQaSettings().clicked(new View(activity));
        assertEquals(QaSettings.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void shareSendsThePageToAnApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One fake app is registered for text/plain ACTION_SEND, so the share list holds exactly
        // one entry, at position 0.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        openMenu(PAGE);
        tapRow("Share");
        ShareDialog dialog = null;
        // The share dialog is found among the support fragments by type; if there were several,
        // the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialog) dialog = (ShareDialog) f;
        }
        assertNotNull(dialog);
        ListView apps = dialog.getView().findViewById(R.id.shareListView);
        assertEquals(1, apps.getAdapter().getCount());
        // Tapping item 0 starts the mail app's compose activity with the page URL as the shared
        // text.
        apps.performItemClick(null, 0, 0);
        Intent sent = started();
        assertEquals("org.example.mail.Compose", sent.getComponent().getClassName());
        assertEquals(PAGE, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void requestDesktopSiteSwitchesTheUserAgentAndBack() throws Exception {
        openMenu(PAGE);
        // A one-element array lets the anonymous observer update a count the test reads, since
        // captured locals must be effectively final.
        final int[] loads = {0};
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        tab.addObserver(new EmptyTabObserver() {
            @Override
            public void onPageLoadStarted(Tab t, String url) {
                loads[0]++;
            }
        });
        tapRow("Request desktop site");
        assertTrue(SettingsManager.getInstance().readBoolean(SettingDefinition.USE_DESKTOP_SITE));
        assertFalse(CommandLineHelper.getUserAgent().contains("Mobile"));
        // Each switch reloads the page once: desktop brings the count to 1 and mobile to 2.
        // Reopening the menu on PAGE adds no load, because openMenu skips an unchanged URL.
        assertEquals("the page reloads with the desktop agent", 1, loads[0]);

        openMenu(PAGE);
        tapRow("Request mobile site");
        assertFalse(SettingsManager.getInstance().readBoolean(SettingDefinition.USE_DESKTOP_SITE));
        assertTrue(CommandLineHelper.getUserAgent().contains("Mobile"));
        assertEquals(2, loads[0]);
        openMenu(PAGE);
        // After switching back, the row reads Request desktop site again, so its label follows the
        // setting.
        assertTrue(rows().contains("Request desktop site"));
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        openMenu(null);
        tapRow("Help");
        // The help row loads its page in the current tab instead of starting an activity.
        assertEquals("http://help.example/help.html",
                activity.getTabModelSelector().getCurrentTab().getUrl());
    }

    @Test
    public void feedbackOpensWithAScreenshot() throws Exception {
        // null runs the home-page menu and PAGE the web-page menu; the second pass reuses the same
        // activity.
        for (String page : new String[] {null, PAGE}) {
            openMenu(page);
            File shot = new File(activity.getFilesDir(), "screenshot.png");
            // The old screenshot is deleted first, so a non-empty file proves this tap wrote a new
            // one.
            shot.delete();
            tapRow("Feedback");
            Intent feedback = started();
            assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
            // Feedback opened from the menu carries no deep-link extra, unlike the link launch in
            // FeedbackActivityTest.
            assertFalse(feedback.hasExtra(FeedbackActivity.EXTRA_IS_DEEPLINK));
            assertTrue(page + " screenshot", shot.length() > 0);
            assertNull(Host.find(Host.lay(activity), "popupMenu"));
        }
    }
}
