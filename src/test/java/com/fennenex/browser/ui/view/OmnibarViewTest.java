/*
 * Tests the omnibar. Typed text loads as either an address or a search in the current tab and is
 * recorded in history; focus over a web page opens the suggestions page; and the top-sites grid
 * orders quick-nav entries by how often each was added. search builds the exact URL a search
 * should load from the stored endpoint settings, so expected values follow those settings rather
 * than fixed strings. Each test holds on to the current tab, since everything loads into it.
 */
package com.fennenex.browser.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.SearchViewFocusEvent;
import com.fennenex.browser.search.history.History;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.nativepage.NativePageUtils;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.chromium.chrome.browser.tab.Tab;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.fennenex.browser.Host.type;
import static com.fennenex.browser.tab.nativepage.home.HomeNativePageSuggestionsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OmnibarViewTest {

    private static TextView field(Activity activity) {
        return (TextView) Host.find(Host.lay(activity), "omnibarSearchView");
    }

    private static String search(String encodedTerm) {
        SettingsManager settings = SettingsManager.getInstance();
        // The term goes between the search endpoint and the query suffix, and callers pass it
        // already encoded, e.g. "red+fox".
        return settings.readString(SettingDefinition.END_POINT_SEARCH) + encodedTerm
                + settings.readString(SettingDefinition.END_POINT_QUERY_PARAM);
    }

    @Test
    public void typedAddressOrSearchLoadsInTheTabAndHistory() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();

        type(activity, "example.com");
        assertEquals("http://example.com", tab.getUrl());
        assertEquals("http://example.com", field(activity).getText().toString());

        type(activity, "http://example.org/a?b=1");
        assertEquals("http://example.org/a?b=1", tab.getUrl());

        type(activity, "red fox");
        assertEquals(search("red+fox"), tab.getUrl());
        // For a search, the field keeps the typed words rather than the search URL, and the tab
        // count stays at 1.
        assertEquals("red fox", field(activity).getText().toString());
        assertEquals(1, activity.getTabModelSelector().getTotalTabCount());

        List<String> visited = new ArrayList<>();
        for (History h : HistoryManager.getInstance(activity).getSearchHistoryByDay(System.currentTimeMillis())) {
            visited.add(h.getGoToUrl() + " " + h.getSearchTerm());
        }
        // Each entry reads URL, space, term: an address is stored with an empty term and a search
        // with its words.
        assertTrue(visited.toString(), visited.contains("http://example.com "));
        assertTrue(visited.toString(), visited.contains(search("red+fox") + " red fox"));
    }

    @Test
    public void typedTextIsAnAddressOnlyWhereItReadsAsOne() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        // Loads a page first so every case starts from a web page.
        type(activity, "example.com");

        // Text counts as an address for a host with a port, an IPv4 address, or a known top-level
        // domain, and its case is kept. An unknown ending, spaces, a colon or a leading question
        // mark make it a search, with those characters percent-encoded.
        String[][] cases = {
                {"localhost:8080/x", "http://localhost:8080/x"},
                {"10.0.0.2", "http://10.0.0.2"},
                {"EXAMPLE.de/Path", "http://EXAMPLE.de/Path"},
                {"example.notatld", search("example.notatld")},
                {"what is example.com", search("what+is+example.com")},
                {"example.com:http", search("example.com%3Ahttp")},
                {"?example.com", search("%3Fexample.com")},
        };
        for (String[] c : cases) {
            type(activity, c[0]);
            assertEquals(c[0], c[1], tab.getUrl());
        }

        // Blank text loads nothing; text left unsent goes when the field loses focus.
        type(activity, "   ");
        field(activity).setText("half typed");
        field(activity).clearFocus();
        Host.settle(activity);
        // The tab keeps the last search, and the field shows that search's words again.
        assertEquals(search("%3Fexample.com"), tab.getUrl());
        assertEquals("?example.com", field(activity).getText().toString());
    }

    @Test
    public void focusOverAWebPageShowsTheSuggestionsPageUntilAChoiceOrTheFocusLeaves() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        type(activity, "red fox");
        type(activity, "http://example.org/start");

        field(activity).requestFocus();
        field(activity).setText("red");
        Host.settle(activity);
        // Focus with text over a web page swaps the tab to the suggestions page.
        assertEquals(NativePageUtils.SUGGESTIONS_URL, tab.getUrl());
        ViewGroup list = (ViewGroup) Host.find(Host.lay(activity), "nativeSuggestionsContainer");
        // The earlier search "red fox" from history comes first, then the typed text and the
        // fetched suggestions; the third row, index 2, is "red news".
        assertEquals("[red fox, red, red news, red weather, red video]", shown(list));
        list.getChildAt(2).performClick();
        Host.settle(activity);
        assertEquals(search("red+news"), tab.getUrl());

        SettingsManager.getInstance().getSetting(SettingDefinition.SHOW_SEARCH_SUGGESTIONS).set(false);
        field(activity).requestFocus();
        field(activity).setText("red");
        Host.settle(activity);
        // With suggestions off, the page still opens but has no suggestion rows.
        assertEquals(NativePageUtils.SUGGESTIONS_URL, tab.getUrl());
        assertNull(Host.find(Host.lay(activity), "suggestionTextView"));
        field(activity).clearFocus();
        Host.settle(activity);
        // Losing focus returns the tab to the page it showed before.
        assertEquals(search("red+news"), tab.getUrl());
    }

    @Test
    public void eachFocusOnTheSuggestionsPageShowsTheTopSitesOnceByRank() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        type(activity, "http://example.org/start");
        // Visits are forgotten so the grid has nothing to show; with no entries it is not created.
        Host.forgetVisits();
        field(activity).requestFocus();
        Host.settle(activity);
        assertNull(Host.find(Host.lay(activity), "gridLayout"));

        HistoryManager history = HistoryManager.getInstance(activity);
        // Kilo is added 4 times, Alpha 2 times, and Zulu and Mike once each, which gives the
        // expected order.
        for (String site : new String[] {"Kilo", "Alpha", "Kilo", "Zulu", "Alpha", "Kilo", "Mike", "Kilo"}) {
            history.addQuickNavEntry(site, "http://" + site.toLowerCase() + ".example.org/");
        }
        while (history.getQuickNav(8).size() < 4) Thread.sleep(20);
        // Focus is posted twice to check that repeated focus does not duplicate tiles.
        for (int i = 0; i < 2; i++) {
            OttoBus.getInstance().post(new SearchViewFocusEvent(true));
            Host.settle(activity);
        }
        ViewGroup grid = (ViewGroup) Host.find(Host.lay(activity), "gridLayout");
        List<String> tiles = new ArrayList<>();
        // The grid holds rows of cells; a cell without a title view is skipped.
        for (int row = 0; row < grid.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) grid.getChildAt(row);
            for (int i = 0; i < cells.getChildCount(); i++) {
                View title = cells.getChildAt(i).findViewById(R.id.quickStartItemTitle);
                if (title != null) tiles.add(((TextView) title).getText().toString());
            }
        }
        assertEquals("[Kilo, Alpha, Zulu, Mike]", tiles.toString());
    }
}
