/*
 * Drives the history screen through the browser's own paths. Pages are visited in a launched
 * browser, some visits are moved into the past by rewriting their stored timestamps, and the
 * screen is opened from the overflow menu. The helpers read the list back as day headers and row
 * titles in screen order, so each assertion compares one ordered list. The HistoryManager
 * singleton and the favicon store are shared across tests. Several helpers poll because stored
 * visits and favicons can be read only after a short wait.
 */
package com.fennenex.browser.ui.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.CreateTabEvent;
import com.fennenex.browser.bus.event.UpdateSearchHistoryEvent;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.search.history.History;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.search.url.UrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.fennenex.browser.ui.activity.BookmarksTest.list;
import static com.fennenex.browser.ui.activity.BookmarksTest.menu;
import static com.fennenex.browser.ui.activity.BookmarksTest.visit;
import static com.fennenex.browser.ui.activity.BookmarksTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The history screen, from the menu's History row. Each test starts from an empty history. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    /**
     * One day in milliseconds, 86,400,000. Because it is a long, products such as 31 * DAY =
     * 2,678,400,000 do not overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String OLD = "http://example.com/old";
    private static final String NEW = "http://example.org/new";

    private HistoryManager history;

    /**
     * Runs on both sides of a test, so visits left by a test that fails cannot reach the next one.
     */
    @Before
    @After
    public void emptyHistory() {
        history = HistoryManager.getInstance(RuntimeEnvironment.getApplication());
        Host.forgetVisits();
    }

    @Test
    public void visitsAndSearchesAreListedByDayNewestFirst() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        visit(browser, OLD);
        // Shifts OLD one day back so it lands under yesterday's header.
        age(OLD, 1);
        // Returns the URL that these words load; visiting it records a search row rather than a
        // plain page row.
        String search = UrlManager.getInstance(browser).searchOrLoadUrl("red apples");
        visit(browser, search);
        visit(browser, NEW);
        // True opens an incognito tab, as TabsTest shows; its page must not appear in the list
        // checked below.
        OttoBus.getInstance().post(new CreateTabEvent(true, "http://example.com/private"));
        Host.settle(browser);
        assertEquals("http://example.com/private", currentUrl(browser));
        // A bitmap 7 pixels wide gives the row icon a width that can only come from this saved
        // favicon.
        saveFavicon(NEW, Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888));

        Activity screen = menu(browser, "History");
        // Rows run newest first both across days and inside one day: NEW was visited after the
        // search, and OLD sits under day(1).
        assertEquals(list(day(0), NEW, search, day(1), OLD), rows(screen));
        assertEquals("example.org/new", ((TextView) row(screen, NEW).findViewById(R.id.searchHistoryUrl)).getText());
        // A search row shows its words as the title and hides the URL line.
        assertEquals(View.GONE, row(screen, search).findViewById(R.id.searchHistoryUrl).getVisibility());
        ImageView icon = row(screen, NEW).findViewById(R.id.searchHistoryFaviconImage);
        assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tappingARowSearchesAgainOrOpensItsPageAndCloses() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        String search = UrlManager.getInstance(browser).searchOrLoadUrl("red apples");
        visit(browser, search);
        visit(browser, NEW);

        Activity screen = menu(browser, "History");
        // The click goes to the row's icon-and-text area, not to its delete control.
        row(screen, search).findViewById(R.id.searchHistoryImageTextLayout).performClick();
        Host.settle(browser);
        // Choosing a row closes the history screen and loads the row's URL into the browser's
        // current tab.
        assertTrue(screen.isFinishing());
        assertEquals(search, currentUrl(browser));

        screen = menu(browser, "History");
        row(screen, NEW).findViewById(R.id.searchHistoryImageTextLayout).performClick();
        Host.settle(browser);
        assertTrue(screen.isFinishing());
        assertEquals(NEW, currentUrl(browser));
    }

    @Test
    public void deletingARowOrADayThenTheEmptyStateAndARefreshAfterIt() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        visit(browser, OLD);
        age(OLD, 1);
        visit(browser, "http://example.com/one");
        visit(browser, NEW);

        Activity screen = menu(browser, "History");
        // Deleting one row keeps its day header while another row is still under it.
        delete(screen, "http://example.com/one");
        assertEquals(list(day(0), NEW, day(1), OLD), rows(screen));
        // Deleting a day header removes every row under it, here OLD.
        delete(screen, day(1));
        assertEquals(list(day(0), NEW), rows(screen));
        delete(screen, NEW);
        // With no rows left, the list view is made invisible rather than left showing empty
        // headers.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.searchHistoryListView).getVisibility());

        // The refresh event is posted while the list is empty and again after a new visit; once
        // the screen settles, the list is rebuilt with today's header and OLD.
        OttoBus.getInstance().post(new UpdateSearchHistoryEvent());
        visit(browser, OLD);
        OttoBus.getInstance().post(new UpdateSearchHistoryEvent());
        Host.settle(screen);
        assertEquals(list(day(0), OLD), rows(screen));
    }

    @Test
    public void clearDataClearsTheChosenKindsOnly() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        visit(browser, NEW);
        saveFavicon(NEW, Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888));
        Activity screen = menu(browser, "History");

        // Clearing with nothing ticked leaves the history in place.
        clearData(screen);
        assertEquals(list(day(0), NEW), rows(screen));
        // Ticking other kinds of data also leaves the history rows.
        clearData(screen, "Cache", "Cookies and site data");
        assertEquals(list(day(0), NEW), rows(screen));

        // Ticking browsing history empties both the list and the store, and removes the saved
        // favicon too. The favicon is polled up to 100 × 50 ms, about 5 seconds, before the final
        // check.
        clearData(screen, "Browsing history");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.searchHistoryListView).getVisibility());
        assertNull(history.getFirstSearchHistory());
        for (int i = 0; i < 100 && IconManager.getInstance(screen).getFavicon(NEW) != null; i++) Thread.sleep(50);
        assertNull(IconManager.getInstance(screen).getFavicon(NEW));
    }

    @Test
    public void historyOlderThanThirtyDaysIsGoneAfterAStart() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        visit(browser, OLD);
        // OLD is pushed 31 days back and NEW 29, one on each side of the 30-day cut.
        age(OLD, 31);
        visit(browser, NEW);
        age(NEW, 29);

        // Finishing and launching again runs the start path that drops the old visit.
        browser.finish();
        browser = Host.launch(Host.launcher());
        // Only NEW remains, under the header for 29 days ago.
        assertEquals(list(day(29), NEW), rows(menu(browser, "History")));
    }

    /** Opens Clear data, ticks the rows with these labels and taps Clear. */
    private static void clearData(Activity screen, String... kinds) throws Exception {
        // Each label's choice is toggled with performItemClick at its position. Passing no labels
        // leaves every choice as it was.
        BookmarksTest.tap(screen, "clearDataButton");
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
        ListView choices = dialog.getView().findViewById(R.id.clearDialogListview);
        for (String kind : kinds) {
            View choice = withText(choices, kind);
            int position = choices.getPositionForView(choice);
            choices.performItemClick(choice, position, position);
        }
        dialog.getView().findViewById(R.id.searchHistoryClear).performClick();
        Host.settle(screen);
    }

    private static void delete(Activity screen, String row) throws Exception {
        // Each row has its own delete control; settling lets the list redraw before the caller
        // reads it.
        row(screen, row).findViewById(R.id.searchHistoryDeleteRow).performClick();
        Host.settle(screen);
    }

    /** Day headers and the titles of the rows under them, top to bottom. */
    private static List<String> rows(Activity screen) {
        ListView list = (ListView) Host.find(Host.lay(screen), "searchHistoryListView");
        List<String> rows = new ArrayList<>();
        // Only the children the ListView has currently laid out are read, so rows scrolled out of
        // view are not returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.searchHistoryDate);
            // A child with a date view is a header; any other child is read through its title
            // view.
            if (text == null) text = list.getChildAt(i).findViewById(R.id.searchHistoryTitle);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private static View row(Activity screen, String text) {
        View row = withText(Host.find(Host.lay(screen), "searchHistoryListView"), text);
        // The text is the failure message, so a missing row is named in the failure.
        assertNotNull(text, row);
        return row;
    }

    /** The day header of the day that many days ago. */
    private static String day(int daysAgo) {
        // Uses the default locale's date format, which must match how the headers are written. For
        // example, day(1) formats the current time minus 86,400,000 ms.
        return DateFormat.getDateInstance().format(new Date(System.currentTimeMillis() - daysAgo * DAY));
    }

    private static String currentUrl(Activity browser) {
        return ((BrowserActivity) browser).getTabModelSelector().getCurrentTab().getUrl();
    }

    /** Moves the stored visits of url that many days back, as if they had been made then. */
    private void age(String url, int days) throws Exception {
        // Waits up to 100 × 50 ms for url to become the newest stored visit, so its row exists
        // before it is moved. The assert fails the test if it never appears.
        for (int i = 0; i < 100 && !url.equals(newest()); i++) Thread.sleep(50);
        assertEquals(url, newest());
        // The manager's private helper field is read by reflection to reach the database behind
        // it.
        Field field = HistoryManager.class.getDeclaredField("historyDbHelper");
        field.setAccessible(true);
        SQLiteOpenHelper store = (SQLiteOpenHelper) field.get(history);
        // Holds the helper's lock while writing. The UPDATE subtracts days × DAY from every row
        // with that URL; age(OLD, 1) moves each OLD visit back 86,400,000 ms.
        synchronized (store) {
            SQLiteDatabase db = store.getWritableDatabase();
            db.execSQL("UPDATE History_Table SET timestamp = timestamp - ? WHERE url = ?", new Object[] {days * DAY, url});
            db.close();
        }
    }

    private String newest() {
        History last = history.getLastSearchHistory();
        // Null when the history is empty, so the caller's equality check simply keeps polling.
        return last == null ? null : last.getGoToUrl();
    }

    private static void saveFavicon(String url, Bitmap icon) throws Exception {
        IconManager icons = IconManager.getInstance(RuntimeEnvironment.getApplication());
        icons.saveFavicon(url, icon);
        // Polls until the icon reads back, for up to about 5 seconds.
        for (int i = 0; i < 100 && icons.getFavicon(url) == null; i++) Thread.sleep(50);
    }
}
