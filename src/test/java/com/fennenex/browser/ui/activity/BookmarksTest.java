/*
 * Exercises bookmarking through the UI: the star on a page, the Bookmarks screen opened from the
 * overflow menu, adding, editing, moving and deleting bookmarks and folders, and keeping the edit
 * dialog across a turn of the device. Tests set up data directly through FolderManager and
 * BookmarkManager, which report completion later, so folder waits on a latch and bookmark polls
 * until the URL is stored. Each new screen is launched by next from the intent the previous step
 * started, so a step that opens a screen must come right before next. Helpers settle after every
 * tap before views are read.
 */
package com.fennenex.browser.ui.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.bookmarks.folder.Outcome;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarks and folders, from the star and the menu's Bookmarks row. Names are unique per test: the stores outlive a test. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @After
    public void forgetVisits() {
        // Runs after every test, whether it passed or failed.
        Host.forgetVisits();
    }

    @Test
    public void starSavesThePageInTheChosenFolderOnce() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        Folder reading = folder("Reading", root());
        String page = "http://example.com/star";
        // From a page other than home: closing the star's popup brings the bottom bar back then.
        visit(browser, "http://example.com/");
        visit(browser, page);

        // The add screen opens prefilled with the page URL as both the URL and the name.
        Activity add = star(browser);
        assertEquals("Add bookmark", text(add, "addEditBookmarkTitle"));
        assertEquals(page, text(add, "bookmarkUrlEditText"));
        assertEquals(page, text(add, "bookmarkNameEditText"));
        // Tapping the folder holder shows the folder list, and picking Reading makes it the
        // parent.
        tap(add, "bookmarksFolderHolder");
        clickRow(add, "bookmarkFolderShowFolders", "Reading");
        assertEquals("Reading", text(add, "bookmarkParentFolderName"));
        tap(add, "rightButton");
        // Saving finishes the add screen and stores exactly one bookmark in Reading.
        assertTrue(add.isFinishing());
        assertEquals(list(page), urls(reading));

        // The star again: the popup marks the page saved, the screen edits the stored bookmark.
        Host.find(Host.lay(browser), "bottomBarStar").performClick();
        Host.settle(browser);
        // For a saved page the popup shows iconBookmarkAlreadyAdded, and the same addPageBookmarks
        // row now opens the edit screen.
        assertNotNull(Host.find(Host.lay(browser), "iconBookmarkAlreadyAdded"));
        Host.find(Host.lay(browser), "addPageBookmarks").performClick();
        assertEquals("Edit bookmark", text(next(browser), "addEditBookmarkTitle"));

        // Adding another page under the stored URL is refused.
        visit(browser, "http://example.com/other");
        add = star(browser);
        ((TextView) Host.find(Host.lay(add), "bookmarkUrlEditText")).setText(page);
        tap(add, "rightButton");
        // Typing the stored URL into a new bookmark is refused with a toast, and Reading still
        // holds only the first bookmark.
        assertEquals("This page is already bookmarked", ShadowToast.getTextOfLatestToast());
        assertEquals(list(page), urls(reading));
    }

    @Test
    public void bookmarksScreenListsFoldersThenBookmarksAndOpensThem() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        Folder trips = folder("Trips", root());
        folder("Rome", trips);
        bookmark("http://example.com/trip", "Trip plan", trips);
        Activity screen = menu(browser, "Bookmarks");

        assertEquals("Bookmarks", text(screen, "bookmarksTitle"));
        // Opening a folder changes the title to its name and lists its subfolders before its
        // bookmarks.
        clickRow(screen, "bookmarksListView", "Trips");
        assertEquals("Trips", text(screen, "bookmarksTitle"));
        assertEquals(list("Rome", "Trip plan"), rows(screen));
        // The caret title goes back up to the root.
        tap(screen, "bookmarksCaretTitleLayout");
        assertEquals("Bookmarks", text(screen, "bookmarksTitle"));

        // An edit elsewhere reloads the root's list; the user taps Trips before the list arrives.
        ((BookmarksActivity) screen).updateViews();
        // The sleep and the tap that follows put the tap on Trips while the root reload is still
        // pending.
        Thread.sleep(500);
        ListView list = (ListView) Host.find(Host.lay(screen), "bookmarksListView");
        ListAdapter before = list.getAdapter();
        View row = withText(list, "Trips");
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Runs main looper tasks one at a time, at most 50, until the adapter is replaced, so the
        // list can be checked mid-way: Rome and Trip plan must be shown together or not at all.
        for (int i = 0; i < 50 && list.getAdapter() == before; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        List<String> shown = rows(screen);
        assertEquals(shown.contains("Rome"), shown.contains("Trip plan"));
        Host.settle(screen);
        // Once settled, Trips' contents stay, so the late root reload must not replace the folder
        // the user opened.
        assertEquals(list("Rome", "Trip plan"), rows(screen));

        // Back inside a subfolder goes up to the root instead of finishing the screen.
        screen.onBackPressed();
        Host.settle(screen);
        assertEquals("Bookmarks", text(screen, "bookmarksTitle"));
        assertFalse(screen.isFinishing());

        clickRow(screen, "bookmarksListView", "Trips");
        clickRow(screen, "bookmarksListView", "Trip plan");
        Host.settle(browser);
        // Tapping a bookmark finishes the screen and loads its URL in the browser's current tab.
        assertTrue(screen.isFinishing());
        assertEquals("http://example.com/trip",
                ((BrowserActivity) browser).getTabModelSelector().getCurrentTab().getUrl());
    }

    @Test
    public void addFolderGoesUnderTheCurrentOneAndRefusesDuplicatesAndDepth() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        Folder work = folder("Work", root());
        Activity screen = menu(browser, "Bookmarks");
        clickRow(screen, "bookmarksListView", "Work");

        Activity add = addFolder(screen, "Docs");
        assertEquals("Add folder", text(add, "addEditFolderTitle"));
        Host.settle(screen);
        assertEquals(list("Docs"), rows(screen));
        // The new folder's parent is the folder the screen was in, Work.
        assertEquals(work.getFolderId(), child(work, "Docs").getParentId());

        addFolder(screen, "Docs");
        // The same name under the same parent is refused with a toast, and Work keeps one child
        // folder.
        assertEquals("A folder with this name is already there", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FolderManager.getInstance(screen).getChildrenFolders(work.getFolderId()).size());

        Folder deep = child(work, "Docs");
        // The names give each level below the root, counting Work as 1 and Docs as 2, then L3 to
        // L7, so a folder L8 would be the eighth level and is refused.
        for (int level = 3; level <= 7; level++) deep = folder("L" + level, deep);
        // A null name leaves the add screen on its folder picker, so L7 can be chosen as the
        // parent.
        add = addFolder(screen, null);
        clickRow(add, "folderShowFolders", "L7");
        ((TextView) Host.find(Host.lay(add), "folderNameEditText")).setText("L8");
        tap(add, "rightButton");
        assertEquals("Folders can't be nested any deeper", ShadowToast.getTextOfLatestToast());
        assertTrue(FolderManager.getInstance(screen).getChildrenFolders(deep.getFolderId()).isEmpty());
    }

    @Test
    public void longPressEditsAndDeletesBookmarksAndFolders() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        Folder shop = folder("Shop", root());
        Folder spare = folder("Spare", root());
        Folder old = folder("Old", shop);
        Folder older = folder("Older", old);
        bookmark("http://example.com/older", "Older", older);
        bookmark("http://example.com/old", "Old page", old);
        bookmark("http://example.com/shop", "Shop page", shop);
        Activity screen = menu(browser, "Bookmarks");
        clickRow(screen, "bookmarksListView", "Shop");

        // Edit a bookmark: the add/edit screen opens on it and saves its new name.
        DialogFragment dialog = longPress(screen, "Shop page");
        // The dialog is titled with the long-pressed row's name.
        assertEquals("Shop page", ((TextView) dialog.getView().findViewById(R.id.editDeleteTitle)).getText());
        dialog.getView().findViewById(R.id.dialogEdit).performClick();
        Activity edit = next(screen);
        assertEquals("Edit bookmark", text(edit, "addEditBookmarkTitle"));
        ((TextView) Host.find(Host.lay(edit), "bookmarkNameEditText")).setText("Shop front");
        tap(edit, "rightButton");
        Host.settle(screen);
        assertEquals(list("Old", "Shop front"), rows(screen));
        // Giving it the URL another bookmark holds leaves that other bookmark in place.
        longPress(screen, "Shop front").getView().findViewById(R.id.dialogEdit).performClick();
        edit = next(screen);
        ((TextView) Host.find(Host.lay(edit), "bookmarkUrlEditText")).setText("http://example.com/old");
        tap(edit, "rightButton");
        Host.settle(screen);
        assertEquals(list("http://example.com/old"), urls(old));

        // Edit a folder: rename it, then move it; saving it unchanged is no duplicate.
        longPress(screen, "Old").getView().findViewById(R.id.dialogEdit).performClick();
        edit = next(screen);
        assertEquals("Old", text(edit, "folderNameEditText"));
        tap(edit, "rightButton");
        // Saving a folder with its own unchanged name shows no toast, so the duplicate check does
        // not match the folder against itself.
        assertNull(ShadowToast.getTextOfLatestToast());
        edit = editFolder(screen, "Old");
        ((TextView) Host.find(Host.lay(edit), "folderNameEditText")).setText("Archive");
        tap(edit, "rightButton");
        Host.settle(screen);
        assertEquals(list("Archive", "Shop front"), rows(screen));
        edit = editFolder(screen, "Archive");
        // Moving is done through the parent holder; afterwards Archive leaves Shop's list and its
        // parent is Spare.
        tap(edit, "parentFolderHolder");
        clickRow(edit, "folderShowFolders", "Spare");
        tap(edit, "rightButton");
        Host.settle(screen);
        assertEquals(list("Shop front"), rows(screen));
        assertEquals(spare.getFolderId(), child(spare, "Archive").getParentId());

        // Delete a bookmark, then a folder with its subfolders and bookmarks.
        longPress(screen, "Shop front").getView().findViewById(R.id.dialogDelete).performClick();
        Host.settle(screen);
        assertTrue(rows(screen).isEmpty());
        // Deleting the row also removes the bookmark from the store.
        assertTrue(urls(shop).isEmpty());
        tap(screen, "bookmarksCaretTitleLayout");
        clickRow(screen, "bookmarksListView", "Spare");
        longPress(screen, "Archive").getView().findViewById(R.id.dialogDelete).performClick();
        Host.settle(screen);
        assertTrue(rows(screen).isEmpty());
        // Deleting Archive removes the folder and the bookmarks both in it and in its subfolder
        // Older.
        assertNull(FolderManager.getInstance(screen).getFolderFromFolderId(old.getFolderId()));
        assertTrue(urls(old).isEmpty());
        assertTrue(urls(older).isEmpty());
    }

    @Test
    public void aTurnWhileTheEditDialogShowsKeepsTheDialogInTheFolder() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        Folder desk = folder("Desk", root());
        bookmark("http://example.com/desk", "Desk page", desk);
        Activity screen = menu(browser, "Bookmarks");
        clickRow(screen, "bookmarksListView", "Desk");
        // The edit/delete dialog is open when the device turns.
        longPress(screen, "Desk page");

        // Turning the device: the screen saves its state, goes, and comes back from that state.
        Bundle saved = new Bundle();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // The lifecycle calls run as pause, stop, save state and destroy, and then a new activity
        // is built from the same intent with the saved bundle.
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        host.callActivityOnSaveInstanceState(screen, saved);
        host.callActivityOnDestroy(screen);
        Activity turned = Robolectric.buildActivity(BookmarksActivity.class, screen.getIntent()).setup(saved).get();
        Host.settle(turned);
        assertEquals("Desk", text(turned, "bookmarksTitle"));
        // The dialog is found again by its "dialog" tag in the rebuilt activity, still naming the
        // same bookmark, and the screen is still in Desk.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) turned).getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertEquals("Desk page", ((TextView) dialog.getView().findViewById(R.id.editDeleteTitle)).getText());
    }

    // The user's steps

    static void visit(Activity browser, String url) throws Exception {
        // Loads a page by posting a LaunchURLEvent to the app's OttoBus, then settles.
        OttoBus.getInstance().post(new LaunchURLEvent(browser, url, false));
        Host.settle(browser);
    }

    /** The overflow menu's row with this text; returns the screen it opens. */
    static Activity menu(Activity browser, String row) throws Exception {
        // Host.find is given both the overflow button's id and its stub's id.
        Host.find(Host.lay(browser), "overflowMenuButton", "stubOverflowMenuButton").performClick();
        Host.settle(browser);
        withText(Host.lay(browser), row).performClick();
        return next(browser);
    }

    static Activity star(Activity browser) throws Exception {
        // The star opens a popup, and its addPageBookmarks row starts the add or edit screen that
        // next launches.
        Host.find(Host.lay(browser), "bottomBarStar").performClick();
        Host.settle(browser);
        Host.find(Host.lay(browser), "addPageBookmarks").performClick();
        return next(browser);
    }

    /** Adds a folder from the bookmarks screen; a null name leaves the add screen open. */
    static Activity addFolder(Activity screen, String name) throws Exception {
        tap(screen, "bookmarksAddFolder");
        Activity add = next(screen);
        if (name == null) {
            // With no name, the parent holder is tapped so the folder picker is showing for the
            // caller.
            tap(add, "parentFolderHolder");
            return add;
        }
        ((TextView) Host.find(Host.lay(add), "folderNameEditText")).setText(name);
        tap(add, "rightButton");
        return add;
    }

    static Activity editFolder(Activity screen, String row) throws Exception {
        // Long-presses the folder row, taps Edit in the dialog, and returns the folder edit
        // screen.
        longPress(screen, row).getView().findViewById(R.id.dialogEdit).performClick();
        return next(screen);
    }

    static DialogFragment longPress(Activity screen, String row) throws Exception {
        ListView list = (ListView) Host.find(Host.lay(screen), "bookmarksListView");
        View view = withText(list, row);
        int position = list.getPositionForView(view);
        // Calls the list's long-click listener directly, passing the position as both position and
        // id. The dialog is then looked up by the tag "dialog" and is null if none showed.
        list.getOnItemLongClickListener().onItemLongClick(list, view, position, position);
        Host.settle(screen);
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static void tap(Activity activity, String id) throws Exception {
        Host.find(Host.lay(activity), id).performClick();
        Host.settle(activity);
    }

    static void clickRow(Activity activity, String listId, String text) throws Exception {
        ListView list = (ListView) Host.find(Host.lay(activity), listId);
        View view = withText(list, text);
        // If the row is not among the laid-out children, the list is scrolled with setSelection
        // one position at a time and laid out again until the row appears.
        for (int i = 0; view == null && i < list.getCount(); i++) {
            list.setSelection(i);
            Host.lay(activity);
            view = withText(list, text);
        }
        int position = list.getPositionForView(view);
        // The item id comes from the adapter at the row's position, as a real click would pass it.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Host.settle(activity);
    }

    /** Starts the activity the last step started, as Android would. */
    static Activity next(Activity from) throws Exception {
        Host.settle(from);
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // launched only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Host.launch(intent);
    }

    // What the user sees

    static String text(Activity activity, String id) {
        return ((TextView) Host.find(Host.lay(activity), id)).getText().toString();
    }

    /** The names on the bookmarks screen's rows, top to bottom. */
    static List<String> rows(Activity screen) {
        ListView list = (ListView) Host.find(Host.lay(screen), "bookmarksListView");
        List<String> names = new ArrayList<>();
        // A missing list gives an empty result, and only laid-out children are read, so rows
        // scrolled out of view are left out.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.ntentFolderRowNameTextView);
            // A row is either a folder or a bookmark row, so the bookmark name view is tried when
            // the folder one is absent.
            if (name == null) name = list.getChildAt(i).findViewById(R.id.ntentBookmarkRowNameTextView);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The first shown TextView under view with this text. */
    static View withText(View view, String text) {
        // A hidden view and its whole subtree are skipped.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                // Inside a ListView the match returns the row, the list's direct child, rather
                // than the TextView, so callers can pass it to getPositionForView and
                // performItemClick.
                if (found != null) return view instanceof ListView ? group.getChildAt(i) : found;
            }
        }
        return null;
    }

    static List<String> list(String... names) {
        // Returns an ArrayList so assertEquals compares it by elements with the lists that rows
        // and urls return.
        List<String> list = new ArrayList<>();
        for (String name : names) list.add(name);
        return list;
    }

    // The stores, for setting up and checking

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Folder root() {
        return FolderManager.getInstance(app()).getRootFolder();
    }

    static Folder folder(String name, Folder parent) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // The outcome is ignored; if the save is refused, child later returns null.
        FolderManager.getInstance(app()).saveFolder(name, parent, new FolderManager.SavedListener() {
            @Override
            public void onSaved(Outcome outcome) {
                done.countDown();
            }
        });
        // Fails the test if the save has not reported back within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return child(parent, name);
    }

    static Folder child(Folder parent, String name) {
        // Returns the first child folder whose name matches exactly, or null.
        for (Folder folder : FolderManager.getInstance(app()).getChildrenFolders(parent.getFolderId())) {
            if (folder.getName().equals(name)) return folder;
        }
        return null;
    }

    static void bookmark(String url, String name, Folder folder) throws Exception {
        BookmarkManager.getInstance(app()).saveBookmark(url, name, folder.getFolderId(), new BookmarkManager.SavedListener() {
            @Override
            public void onPageSaved() {}

            @Override
            public void onPageAlreadySaved() {}
        });
        // Polls every 50 ms, up to 100 times (about 5 seconds), until the folder holds any URL, so
        // it only waits when the folder starts out empty; the main looper is then idled so pending
        // UI work runs.
        for (int i = 0; i < 100 && urls(folder).isEmpty(); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The URLs stored in the folder. */
    static List<String> urls(Folder folder) {
        List<String> urls = new ArrayList<>();
        // URLs are returned in the order the manager gives the bookmarks.
        for (Bookmark bookmark : BookmarkManager.getInstance(app()).getBookmarksFromFolderId(folder.getFolderId())) {
            urls.add(bookmark.getBookmarkUrl());
        }
        return urls;
    }
}
