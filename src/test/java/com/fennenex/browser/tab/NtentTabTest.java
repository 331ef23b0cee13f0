/*
 * Checks tab behaviour around failed loads and new tabs. A load whose host does not resolve puts
 * the native error page in the tab, with the URL and the code ERR_NAME_NOT_RESOLVED, and removes
 * that URL from today's history. The page's refresh button retries the failing URL. A tab opened
 * from a link joins the normal model and becomes current. With no active network, a load shows the
 * no-connection page instead. text and visited read the shown strings and today's history for the
 * assertions.
 */
package com.fennenex.browser.tab;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.search.history.History;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.tab.nativepage.NativePageUtils;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.chromium.chrome.browser.tab.EmptyTabObserver;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.content_public.browser.LoadUrlParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.fennenex.browser.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NtentTabTest {

    private static String text(BrowserActivity activity, String id) {
        // Finds the view by its id name in the activity's layout and returns its text.
        return ((TextView) Host.find(Host.lay(activity), id)).getText().toString();
    }

    private static List<String> visited(BrowserActivity activity) {
        List<String> urls = new ArrayList<>();
        // Reads only the current day's history, which holds the entries added during the test.
        for (History h : HistoryManager.getInstance(activity).getSearchHistoryByDay(System.currentTimeMillis())) {
            urls.add(h.getGoToUrl());
        }
        return urls;
    }

    @Test
    public void failedLoadShowsTheErrorPageWithARefreshAndLeavesHistory() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        String failing = "http://nowhere.invalid/page";
        // The failing URL is put in history first, so the later check shows the failed load
        // removed it, not that it was never added.
        HistoryManager.getInstance(activity).addSearchHistoryToDb(failing, "Nowhere");
        Host.settle(activity);
        assertTrue(visited(activity).contains(failing));
        final List<String> started = new ArrayList<>();
        // Records each load start so the retry can be checked by URL, since the tab's own URL
        // stays on the error page.
        tab.addObserver(new EmptyTabObserver() {
            @Override
            public void onPageLoadStarted(Tab t, String url) {
                started.add(url);
            }
        });

        type(activity, failing);
        // The tab reports the error page's URL, not the failing address.
        assertEquals(NativePageUtils.ERROR_PAGE_URL, tab.getUrl());
        // Only host and path are required, so the page may show the address with or without its
        // scheme.
        assertTrue(text(activity, "error_url"), text(activity, "error_url").contains("nowhere.invalid/page"));
        assertEquals("ERR_NAME_NOT_RESOLVED", text(activity, "ntentErrorCode"));
        // The failed visit is gone from history.
        assertFalse(visited(activity).contains(failing));

        // Cleared so that started.get(0) is the retry, not the original load.
        started.clear();
        Host.find(Host.lay(activity), "refresh").performClick();
        Host.settle(activity);
        // The first load that refresh starts is the failing URL, which fails into the error page
        // again.
        assertEquals(failing, started.get(0));
        assertEquals(NativePageUtils.ERROR_PAGE_URL, tab.getUrl());
    }

    @Test
    public void tabOpenedFromALinkJoinsTheModel() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        TabModelSelector selector = activity.getTabModelSelector();
        // The current tab is the parent, and false asks for a normal tab rather than an incognito
        // one.
        Tab tab = selector.openNewTab(new LoadUrlParams("http://example.com/b"), TabLaunchType.FROM_LINK,
                selector.getCurrentTab(), false);
        Host.settle(activity);
        assertSame(tab, selector.getCurrentTab());
        // 2 counts the starting tab plus the new one in the normal model.
        assertEquals(2, selector.getModel(false).getCount());
        assertEquals("http://example.com/b", tab.getUrl());
    }

    @Test
    public void loadWithoutConnectionShowsTheNoConnectionPage() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        type(activity, "example.com");
        // The typed address never loads; the no-connection page takes its place.
        assertEquals(NativePageUtils.NO_CONNECTION_PAGE_URL, tab.getUrl());
        assertEquals("ERR_INTERNET_DISCONNECTED", text(activity, "ntentErrorCode"));
    }
}
