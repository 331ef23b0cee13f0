/*
 * Robolectric tests of the home page's tile grid, driven the way a user would drive it: a long
 * press and a system-style drag sequence move a tile or drop it on the bottom bar to delete it.
 * Each test checks the order both on the current page and on a new tab's page, so the stored order
 * is tested and not just the views. The tile entries live in the QuickStartManager instance shared
 * across tests, so every test puts them back in a finally block. Checks of the grid's measure and
 * layout sit at the end of the second test.
 */
package com.fennenex.browser.ui.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.CreateTabEvent;
import com.fennenex.browser.quickstartentry.QuickNav;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickStartContainerTest {

    @Test
    public void draggingATileOntoAnotherPlaceReordersTheTilesAndTheOrderIsKept() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        ViewGroup tiles = (ViewGroup) Host.find(Host.lay(browser), "quickLinksContainer");

        try {
            // Going by the preset order restored below, the first tile is News; dropping it on the
            // third place gives it that index and shifts Example and Mail up one, rather than
            // swapping two tiles.
            drag(browser, tiles.getChildAt(0), tiles.getChildAt(2));
            assertEquals(Arrays.asList("Example", "Mail", "News", "Weather"), titles(tiles));
            // The new tab's page is built afresh, so the same order there shows the move was
            // stored.
            assertEquals(Arrays.asList("Example", "Mail", "News", "Weather"), titles(newTab(browser)));
        } finally {
            // Each preset gets its index in this list as its display order (News 0 … Weather 3),
            // which restores the order the next test expects; a title not in the list would get -1
            // from indexOf.
            List<String> presets = Arrays.asList("News", "Example", "Mail", "Weather");
            List<QuickNav> entries = QuickStartManager.getInstance(browser).getDeletableEntries(false);
            for (QuickNav nav : entries) nav.setDisplayOrder(presets.indexOf(nav.getEntryTitle()));
            QuickStartManager.getInstance(browser).updateEntries(entries);
            Host.settle(browser);
        }
    }

    @Test
    public void aUserTileDroppedOnTheTrashIsDeletedAPresetIsNotAndLaterMovesAreKept() throws Exception {
        QuickStartManager manager = QuickStartManager.getInstance(RuntimeEnvironment.getApplication());
        // Four user tiles are saved before launch and follow the four presets, at indices 4 to 7
        // in the order A, B, C, D.
        for (String name : new String[] {"A", "B", "C", "D"}) manager.saveEntry("http://" + name + ".example.org/", name, null);
        try {
            Activity browser = Host.launch(Host.launcher());
            ViewGroup tiles = (ViewGroup) Host.find(Host.lay(browser), "quickLinksContainer");
            View bar = browser.findViewById(R.id.bottomBar);
            // D at index 7 dropped on B at index 5 takes index 5, and B and C shift right one
            // place.
            drag(browser, tiles.getChildAt(7), tiles.getChildAt(5));
            assertEquals(Arrays.asList("News", "Example", "Mail", "Weather", "A", "D", "B", "C"), titles(tiles));

            // Index 4 is the user tile A; dropping it on the bottom bar removes its row from the
            // database.
            drag(browser, tiles.getChildAt(4), bar);
            assertNull(manager.getUrlEntryFromDb("http://A.example.org/"));
            // Index 0 is the preset News; the assertion below shows it stays while A is gone.
            drag(browser, tiles.getChildAt(0), bar);
            assertEquals(Arrays.asList("News", "Example", "Mail", "Weather", "D", "B", "C"), titles(tiles));

            // After the delete the order ends D, B, C at indices 4 to 6, so C dropped on B swaps
            // those two; checking a new tab proves the later move was stored too.
            drag(browser, tiles.getChildAt(6), tiles.getChildAt(5));
            assertEquals(Arrays.asList("News", "Example", "Mail", "Weather", "D", "C", "B"), titles(newTab(browser)));

            // The cells fill the width the container is given, inside its padding, and the next
            // row starts below the row's tallest tile.
            tiles = (ViewGroup) Host.find(Host.lay(browser), "quickLinksContainer");
            tiles.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            // Four columns share the inner width by integer division: with 8 px of padding on each
            // side, each cell is (400 - 16) / 4 = 96 px wide.
            assertEquals((400 - tiles.getPaddingLeft() - tiles.getPaddingRight()) / 4, tiles.getChildAt(0).getMeasuredWidth());
            // Doubling the second tile's minimum height makes it the tallest in the first row, so
            // child 4, which opens the second row, must start at its bottom.
            tiles.getChildAt(1).setMinimumHeight(tiles.getChildAt(0).getHeight() * 2);
            Host.lay(browser);
            assertEquals(tiles.getPaddingLeft(), tiles.getChildAt(0).getLeft());
            assertEquals(tiles.getChildAt(1).getBottom(), tiles.getChildAt(4).getTop());

            // A container whose middle child is gone from its first layout on.
            ViewGroup sparse = new QuickStartContainer(browser);
            for (int i = 0; i < 3; i++) sparse.addView(new View(browser));
            sparse.getChildAt(1).setVisibility(View.GONE);
            ((ViewGroup) tiles.getParent()).addView(sparse);
            Host.lay(browser);
            // Child 2 takes the cell right after child 0, so a GONE child takes no cell.
            assertEquals(sparse.getChildAt(0).getRight(), sparse.getChildAt(2).getLeft());
        } finally {
            // The entries are removed and then the main looper runs the tasks that are queued, so
            // any work the removal posted ends before the next test.
            for (QuickNav nav : manager.getDeletableEntries(true)) manager.removeEntry(nav);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aHomePageLeftForAWebPageTakesNoLaterTiles() throws Exception {
        QuickStartManager manager = QuickStartManager.getInstance(RuntimeEnvironment.getApplication());
        Activity browser = Host.launch(Host.launcher());
        ViewGroup tiles = (ViewGroup) Host.find(Host.lay(browser), "quickLinksContainer");
        // The count is taken while the home page is still in front.
        int shown = tiles.getChildCount();
        Host.type(browser, "http://example.org/start");
        try {
            manager.saveEntry("http://A.example.org/", "A", null);
            Host.settle(browser);
            // The saved entry adds no tile to the page that was left, so the count is unchanged.
            assertEquals(shown, tiles.getChildCount());
        } finally {
            for (QuickNav nav : manager.getDeletableEntries(true)) manager.removeEntry(nav);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A long press on the tile, then the drag as the system reports it: over the target, dropped. */
    private static void drag(Activity activity, View tile, View target) throws Exception {
        // The long press comes first, and the code settles after it so whatever it posts has run
        // before the drag events arrive.
        tile.performLongClick();
        Host.settle(activity);
        View root = Host.lay(activity);
        int[] at = new int[2];
        ClipDescription description = new ClipDescription("url", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN});
        // Clip data is only given with ACTION_DROP, as on Android, where it is only valid for a
        // drop.
        ClipData data = ClipData.newPlainText("url", ((HomePageIcon) tile).getQuickNav().getEntryUrl());
        // Events go to the root so that they reach every view in the hierarchy, the container and
        // the bottom bar included.
        root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, 0, 0, tile, description, null));
        Host.settle(activity);
        target.getLocationInWindow(at);
        // The drag point is the target's centre in window coordinates: a 96 × 120 target at (100,
        // 300) gives (148, 360).
        root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_LOCATION, at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2, tile, description, null));
        Host.settle(activity);
        root.dispatchDragEvent(event(DragEvent.ACTION_DROP, at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2, tile, description, data));
        root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, 0, 0, tile, description, null));
        Host.settle(activity);
    }

    /** The tab switcher's new-tab button: the tiles of the new tab's home page. */
    public static ViewGroup newTab(Activity browser) throws Exception {
        // The URL of the tab comes from the new-tab endpoint setting, so the tab opens on the home
        // page.
        OttoBus.getInstance().post(new CreateTabEvent(false, SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB)));
        Host.settle(browser);
        return (ViewGroup) Host.find(Host.lay(browser), "quickLinksContainer");
    }

    private static DragEvent event(int action, float x, float y, View tile, ClipDescription description, ClipData data) {
        // The dragged tile is the local state, so receivers can tell which tile moves; only
        // ACTION_DRAG_ENDED reports a successful result.
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(tile)
                .setClipDescription(description).setClipData(data).setResult(action == DragEvent.ACTION_DRAG_ENDED).build();
    }

    /** The tiles' titles, in their places. */
    public static List<String> titles(ViewGroup tiles) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Each child must hold a TextView with this id; findViewById gives null for a child
            // without one, and the getText call then throws.
            titles.add(((TextView) tiles.getChildAt(i).findViewById(R.id.quickStartItemTitle)).getText().toString());
        }
        return titles;
    }
}
