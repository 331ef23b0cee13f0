/*
 * Checks the home page that a tab shows: the logo, omnibar and quick link tiles, most visited
 * tiles built from visits and favicons, and a voice tip shown only once. Each test launches the
 * browser through Host, finds views by id name, clicks them, and after Host.settle reads the
 * current tab's URL. newTab and titles are shared with QuickStartContainerTest.
 */
package com.fennenex.browser.tab.nativepage.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fennenex.browser.ui.view.QuickStartContainerTest.newTab;
import static com.fennenex.browser.ui.view.QuickStartContainerTest.titles;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void aNewTabShowsTheHomePageAndATileOpensItsSite() throws Exception {
        BrowserActivity browser = (BrowserActivity) Host.launch(Host.launcher());

        View home = Host.lay(browser);
        assertNotNull(((ImageView) Host.find(home, "homepage_logo")).getDrawable());
        assertNotNull(Host.find(home, "omnibarSearchView"));
        ViewGroup tiles = (ViewGroup) Host.find(home, "quickLinksContainer");
        // Quick links come in this order. The first is a search tile, so tapping it loads the
        // search end point plus "news" rather than a site address.
        assertEquals(Arrays.asList("News", "Example", "Mail", "Weather"), titles(tiles));
        tiles.getChildAt(0).performClick();
        Host.settle(browser);
        assertEquals(SettingsManager.getInstance().readString(SettingDefinition.END_POINT_SEARCH) + "news",
                browser.getTabModelSelector().getCurrentTab().getUrl());

        // By the next home page the logo has come from the config's logo URL (mdpi: 120x40).
        newTab(browser);
        // The second home page's logo must be the downloaded bitmap, 120 pixels wide with the
        // expected colour at its centre (60, 20), not the bundled drawable.
        home = Host.lay(browser);
        Bitmap logo = ((BitmapDrawable) ((ImageView) Host.find(home, "homepage_logo")).getDrawable()).getBitmap();
        assertEquals(120, logo.getWidth());
        assertEquals(0xff1a73e8, logo.getPixel(60, 20));
        ((ViewGroup) Host.find(home, "quickLinksContainer")).getChildAt(1).performClick();
        Host.settle(browser);
        // The second tile opens its site URL directly.
        assertEquals("http://www.example.com/", browser.getTabModelSelector().getCurrentTab().getUrl());
    }

    @Test
    public void pagesVisitedOftenShowAsMostVisitedTilesWithTheirIcons() throws Exception {
        BrowserActivity browser = (BrowserActivity) Host.launch(Host.launcher());
        // Clearing quick navigation first makes the tiles reflect only this test's visits.
        HistoryManager.getInstance(browser).deleteAllQuickNav();
        Host.type(browser, "http://b.example.org/");
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xffaa0000);
        // The favicon is given while b.example.org is the current page, so it belongs to b.
        browser.getTabModelSelector().getCurrentTab().didReceiveFavicon(icon);
        Host.type(browser, "http://a.example.org/");
        Host.type(browser, "http://b.example.org/");
        Host.type(browser, "http://c.example.org/?q=1");
        newTab(browser);

        ViewGroup holder = (ViewGroup) Host.find(Host.lay(browser), "mostVisitedHolder");
        // b was visited twice and comes first; a and c were visited once each, and c, the later
        // visit, comes before a. The titles are the URLs themselves.
        assertEquals(Arrays.asList("http://b.example.org/", "http://c.example.org/?q=1", "http://a.example.org/"), titles(holder));
        ImageView image = holder.getChildAt(0).findViewById(R.id.quickStartItemImage);
        // The tile shows the favicon's same pixels inside a rounded drawable.
        assertTrue(((RoundedBitmapDrawable) image.getDrawable()).getBitmap().sameAs(icon));
        holder.getChildAt(2).performClick();
        Host.settle(browser);
        assertEquals("http://a.example.org/", browser.getTabModelSelector().getCurrentTab().getUrl());
    }

    @Test
    public void theVoiceTipShowsOnTheFirstHomePageOnlyAndGotItClosesIt() throws Exception {
        BrowserActivity browser = (BrowserActivity) Host.launch(Host.launcher());
        assertEquals(browser.getString(R.string.voice_showcase_tv_title),
                ((TextView) Host.find(Host.lay(browser), "tv_title")).getText().toString());

        // Dismissing the tip removes it, and the next new tab's home page (confirmed by its quick
        // links) does not show it again.
        Host.find(Host.lay(browser), "tv_dismiss").performClick();
        Host.settle(browser);
        assertNull(Host.find(Host.lay(browser), "tv_title"));
        newTab(browser);
        assertNotNull(Host.find(Host.lay(browser), "quickLinksContainer"));
        assertNull(Host.find(Host.lay(browser), "tv_title"));
    }
}
