/*
 * Covers saving a page as a quick-start tile from the browser's star popup. The add-page screen is
 * prefilled from the current page or from a history row. Saving stores the entry with the favicon
 * the tab reported, and the new tile appears with that icon among the browser's home tiles. open
 * types a URL and gives the tab a solid-colour 48×48 bitmap as its favicon. addPage taps the star
 * and the quick-start row, stops the browser, and builds the add-page activity from the started
 * intent. Each test removes the entry it saved from QuickStartManager.
 */
package com.fennenex.browser.ui.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.quickstartentry.QuickNav;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.ui.view.HomePageIcon;

import org.chromium.chrome.browser.tab.Tab;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickStartAddPageActivityTest {

    @Test
    public void theStarSavesTheWebPageAsATileWithItsFavicon() throws Exception {
        BrowserActivity browser = (BrowserActivity) Host.launch(Host.launcher());
        // 0xff336699 is an opaque ARGB colour; sameAs below compares the stored favicon with this
        // bitmap pixel for pixel.
        Bitmap icon = open(browser, "http://shop.example.org/", 0xff336699);

        QuickStartAddPageActivity screen = addPage(browser);
        assertEquals("http://shop.example.org/", text(screen, "urlEt"));
        // Both the address and the title field start with the page URL.
        assertEquals("http://shop.example.org/", text(screen, "urlTitleEt"));
        Host.find(Host.lay(screen), "rightButton").performClick();
        Host.settle(screen);

        assertTrue(screen.isFinishing());
        // The toast and the finishing screen confirm the save went through before the browser is
        // checked.
        assertEquals(screen.getString(R.string.ntent_quick_start_add_page), ShadowToast.getTextOfLatestToast());
        assertTrue(IconManager.getInstance(screen).getFavicon("http://shop.example.org/").getFaviconBitmap().sameAs(icon));
        // The browser comes back with the popup closed; the bar's home button shows the new tile.
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        // addPage paused and stopped the browser, so it is brought back with restart, start and
        // resume, in that order, to return to the running state.
        host.callActivityOnRestart(browser);
        host.callActivityOnStart(browser);
        host.callActivityOnResume(browser);
        Host.settle(browser);
        assertFalse(browser.findViewById(R.id.addPageView).isShown());
        // The bottom bar's quick-start button shows the tiles; the new tile is read as the last
        // child, so new entries are expected at the end.
        Host.find(Host.lay(browser), "bottomBarQuickStart").performClick();
        Host.settle(browser);
        ViewGroup tiles = (ViewGroup) Host.find(Host.lay(browser), "quickLinksContainer");
        HomePageIcon tile = (HomePageIcon) tiles.getChildAt(tiles.getChildCount() - 1);
        assertEquals("http://shop.example.org/", tile.getQuickNav().getEntryUrl());
        assertEquals("http://shop.example.org/", ((TextView) tile.findViewById(R.id.quickStartItemTitle)).getText().toString());
        ImageView image = tile.findViewById(R.id.quickStartItemImage);
        assertTrue(((RoundedBitmapDrawable) image.getDrawable()).getBitmap().sameAs(icon));
        // The saved entry is removed so the shared quick-start store does not carry it into other
        // tests.
        QuickStartManager.getInstance(browser).removeEntry(tile.getQuickNav());
    }

    @Test
    public void theHistoryPickerFillsTheFieldsAndSaveWaitsForBoth() throws Exception {
        // History is cleared first so the picker lists only the two pages opened here.
        HistoryManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllSearchHistory();
        BrowserActivity browser = (BrowserActivity) Host.launch(Host.launcher());
        open(browser, "http://a.example.org/", 0xffaa0000);
        open(browser, "http://b.example.org/", 0xff00aa00);
        QuickStartAddPageActivity screen = addPage(browser);

        ViewGroup rows = (ViewGroup) Host.find(Host.lay(screen), "historyList");
        assertEquals(2, rows.getChildCount());
        // The newest visit comes first, and rows show the host only, such as b.example.org, while
        // tapping a row fills in the full URL.
        assertEquals("b.example.org", ((TextView) rows.getChildAt(0).findViewById(R.id.searchHistoryUrl)).getText().toString());
        // Child 1 is the older a.example.org visit.
        rows.getChildAt(1).performClick();
        assertEquals("http://a.example.org/", text(screen, "urlEt"));
        assertEquals("http://a.example.org/", text(screen, "urlTitleEt"));

        TextView save = (TextView) Host.find(Host.lay(screen), "rightButton");
        ((TextView) Host.find(Host.lay(screen), "urlTitleEt")).setText("");
        assertEquals(screen.getResources().getColor(R.color.ntent_two_button_disabled_text_color), save.getCurrentTextColor());
        save.performClick();
        assertFalse(screen.isFinishing());
        assertNull(QuickStartManager.getInstance(screen).getUrlEntryFromDb("http://a.example.org/"));

        ((TextView) Host.find(Host.lay(screen), "urlTitleEt")).setText("A");
        assertEquals(screen.getResources().getColor(R.color.ntent_two_button_enabled_text_color), save.getCurrentTextColor());
        save.performClick();
        Host.settle(screen);
        QuickNav saved = QuickStartManager.getInstance(screen).getUrlEntryFromDb("http://a.example.org/");
        assertEquals("A", saved.getEntryTitle());
        assertTrue(IconManager.getInstance(screen).getFavicon("http://a.example.org/").getFaviconBitmap().getPixel(0, 0) == 0xffaa0000);
        QuickStartManager.getInstance(screen).removeEntry(saved);
    }

    /** Opens the page from the search box and lets its renderer report its favicon. */
    private static Bitmap open(BrowserActivity browser, String url, int color) throws Exception {
        Host.type(browser, url);
        Tab tab = browser.getTabModelSelector().getCurrentTab();
        assertEquals(url, tab.getUrl());
        // A solid ARGB_8888 bitmap has every pixel equal to color, so one pixel is enough to tell
        // the test icons apart.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        // The tab is handed the bitmap as the page's favicon; settling afterwards lets the later
        // IconManager reads find it.
        tab.didReceiveFavicon(icon);
        Host.settle(browser);
        return icon;
    }

    /** The star, then the popup's quick-start row: the add-page screen it starts over the browser. */
    private static QuickStartAddPageActivity addPage(BrowserActivity browser) throws Exception {
        Host.find(Host.lay(browser), "bottomBarStar").performClick();
        Host.settle(browser);
        Host.find(Host.lay(browser), "addPageQuickStart").performClick();
        Host.settle(browser);
        // The browser is paused and stopped by hand, as when another activity covers it; the first
        // test later resumes it through the same Instrumentation.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(browser);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(browser);
        // The screen is built from the intent the popup row started, so it gets the same extras.
        QuickStartAddPageActivity screen = Robolectric.buildActivity(QuickStartAddPageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Host.settle(screen);
        return screen;
    }

    /**
     * Reads the current text of the TextView found by the given id name.
     */
    private static String text(Activity activity, String id) {
        return ((TextView) Host.find(Host.lay(activity), id)).getText().toString();
    }
}
