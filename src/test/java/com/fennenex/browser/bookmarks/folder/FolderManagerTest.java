/*
 * Drives FolderManager through its callback API. save and update hand an AtomicReference setter to
 * the manager as the callback, and await polls that reference while running the main looper.
 * folder saves a folder and then looks it up among its parent's children by name. Each test
 * prefixes its names (S-, D-, E-), and mine keeps only names with a given prefix, so folders left
 * by other tests don't change the results.
 */
package com.fennenex.browser.bookmarks.folder;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The folder tree's rules. The stores outlive a test, so each test names its own folders. */
@RunWith(RobolectricTestRunner.class)
public class FolderManagerTest {

    private final FolderManager manager = FolderManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void sortedListingIsDepthFirstAndCanLeaveOutASubtree() throws Exception {
        Folder p1 = folder("S-P1", manager.getRootFolder());
        Folder p2 = folder("S-P2", manager.getRootFolder());
        folder("S-P1a", p1);
        folder("S-P2a", p2);
        folder("S-P1b", p1);

        AtomicReference<ArrayList<Folder>> all = new AtomicReference<>();
        manager.getAllSortedFolders(all::set);
        // The folders were saved as P1, P2, P1a, P2a, P1b, yet each parent is listed before its
        // own children.
        assertEquals("[S-P1, S-P1a, S-P1b, S-P2, S-P2a]", mine(await(all), "S-"));
        AtomicReference<ArrayList<Folder>> others = new AtomicReference<>();
        // Leaving out p1 drops p1 and both of its children.
        manager.getAllSortedFoldersExceptDependants(p1, others::set);
        assertEquals("[S-P2, S-P2a]", mine(await(others), "S-"));
    }

    @Test
    public void namesAreUniqueAmongSiblingsAndTheTreeStopsAtLevelSeven() throws Exception {
        Folder a = folder("D-A", manager.getRootFolder());
        // A name already taken under the same parent is refused.
        assertEquals(Outcome.DUPLICATE_NAME, save("D-A", manager.getRootFolder()));
        // The same name under a different parent is allowed.
        assertEquals(Outcome.SAVED, save("D-A", a));

        Folder deep = a;
        // Adds D-2 to D-6 one below another; D-A is level 1, so D-6 is level 6.
        for (int level = 2; level <= 6; level++) deep = folder("D-" + level, deep);
        assertEquals(6, deep.getFolderTreeLevel());
        // A seventh level is still allowed.
        assertEquals(Outcome.SAVED, save("D-7", deep));
        // D-7 is deep's only child, so it is at index 0.
        Folder seventh = manager.getChildrenFolders(deep.getFolderId()).get(0);
        // A folder under the seventh would be at level eight, so it is refused.
        assertEquals(Outcome.MAX_FOLDER_DEPTH, save("D-8", seventh));
    }

    @Test
    public void editingRenamesAndMovesAFolderWithItsSubtree() throws Exception {
        Folder root = manager.getRootFolder();
        Folder a = folder("E-A", root);
        Folder b = folder("E-B", root);
        Folder c = folder("E-C", a);

        // Keeping its own name under the same parent is not a duplicate: the folder doesn't clash
        // with itself.
        assertEquals(Outcome.SAVED, update(a, "E-A", root));
        // E-B is a sibling's name.
        assertEquals(Outcome.DUPLICATE_NAME, update(a, "E-B", root));
        assertEquals(Outcome.SAVED, update(a, "E-A2", root));
        assertEquals("E-A2", reread(a).getName());
        assertEquals(1, reread(a).getFolderTreeLevel());
        assertEquals(1, reread(b).getFolderTreeLevel());
        assertEquals(2, reread(c).getFolderTreeLevel());

        // Moving A under B takes A to level 2 and its child C to level 3; B stays at level 1.
        assertEquals(Outcome.SAVED, update(a, "E-A2", b));
        assertEquals(b.getFolderId(), reread(a).getParentId());
        assertEquals(2, reread(a).getFolderTreeLevel());
        assertEquals(3, reread(c).getFolderTreeLevel());
        assertEquals(1, reread(b).getFolderTreeLevel());
    }

    private Folder folder(String name, Folder parent) throws Exception {
        assertEquals(Outcome.SAVED, save(name, parent));
        for (Folder child : manager.getChildrenFolders(parent.getFolderId())) {
            if (child.getName().equals(name)) return child;
        }
        // Reached only if the saved folder is not among the parent's children.
        throw new AssertionError(name);
    }

    private Outcome save(String name, Folder parent) throws Exception {
        AtomicReference<Outcome> outcome = new AtomicReference<>();
        manager.saveFolder(name, parent, outcome::set);
        return await(outcome);
    }

    private Outcome update(Folder folder, String name, Folder parent) throws Exception {
        AtomicReference<Outcome> outcome = new AtomicReference<>();
        // Passes a fresh copy of the parent read from the store, not the caller's object.
        manager.updateFolder(folder.getFolderId(), name, reread(parent), outcome::set);
        return await(outcome);
    }

    private Folder reread(Folder folder) {
        return manager.getFolderFromFolderId(folder.getFolderId());
    }

    /** The value a pool thread or the UI thread sets, running the UI thread meanwhile. */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds; if nothing was set it returns null, and the
        // caller's assertEquals fails.
        for (int i = 0; i < 100 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return value.get();
    }

    private static String mine(List<Folder> folders, String prefix) {
        List<String> names = new ArrayList<>();
        for (Folder folder : folders) if (folder.getName().startsWith(prefix)) names.add(folder.getName());
        return names.toString();
    }
}
