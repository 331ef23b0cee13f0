/*
 * Lets the user add or edit a bookmark's name, URL and folder. handleIntentExtras reads url, name
 * and favicon from the intent extras, and onCreate puts url and name into the fields. onCreate
 * also looks up the stored bookmark for the URL and, through it, the folder to preselect, and
 * separately loads every folder for the picker. Both replies come through ReceiveListener
 * callbacks in either order, so setFolder and the adapter each allow for the other not being there
 * yet. Saving checks the fields, stores the favicon, adds or rewrites the bookmark, posts an
 * update event and closes the activity.
 */
package com.fennenex.browser.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.UpdateBookmarksEvent;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectFragment;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.ui.adapter.FolderPickerAdapter;
import com.fennenex.browser.ui.fragment.TwoButtonFragment;
import com.fennenex.browser.utils.ThreadUtils;

import java.util.ArrayList;

/**
 * Name, URL and folder of a bookmark. The intent carries a URL and a title (and maybe the page's
 * favicon); a URL that is already bookmarked opens that bookmark for editing.
 */
@ContentView("ntent_activity_add_edit_bookmark")
public class AddEditBookmarkActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView("addEditBookmarkTitle")
    TextView title;

    @InjectView("bookmarkNameEditText")
    EditText bookmarkNameEditText;

    @InjectView("bookmarkUrlEditText")
    EditText bookmarkUrlEditText;

    @InjectView("bookmarksFolderHolder")
    View bookmarksFolderHolder;

    @InjectView("bookmarkParentFolderName")
    TextView bookmarkParentFolderName;

    @InjectView("bookmarkFolderShowFolders")
    ListView bookmarkFolderShowFolders;

    @InjectFragment("bookmarkBottomBar")
    TwoButtonFragment bottomBar;

    String url;
    String name;
    Bitmap favicon;

    /** The stored bookmark for the URL; null when adding. */
    Bookmark bookmark;
    Folder folder;
    FolderPickerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookmarkNameEditText.setText(name);
        bookmarkUrlEditText.setText(url);
        bottomBar.setButtonNames(getString(R.string.ntent_cancel), getString(R.string.ntent_save));
        // Cancel is handled by AddEditBookmarkCancelListener. Save runs save(), which closes the
        // activity itself once it gets past the field check.
        bottomBar.setClickListeners(new AddEditBookmarkCancelListener(this), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        bookmarksFolderHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance(AddEditBookmarkActivity.this).addTestEvent(Analytics.EVENT_DROPDOWN_FOLDER_PRESSED.createEvent());
                // Each tap on the folder row logs an analytics event and toggles the folder list
                // between shown and gone.
                bookmarkFolderShowFolders.setVisibility(bookmarkFolderShowFolders.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        bookmarkFolderShowFolders.setOnItemClickListener(this);

        // This lookup sets the mode. A stored bookmark for the URL means editing and preselects
        // its folder; no stored bookmark means adding into the folder saved to last time.
        BookmarkManager.getInstance(this).getBookmarkFromDb(url, new ThreadUtils.ReceiveListener<Bookmark>() {
            @Override
            public void onReceive(Bookmark stored) {
                bookmark = stored;
                title.setText(stored == null ? R.string.ntent_add_bookmark_title : R.string.ntent_edit_bookmark_title);
                long folderId = stored == null
                        ? BookmarkManager.getInstance(AddEditBookmarkActivity.this).getLastSavedFolderId()
                        : stored.getFolderId();
                // A second lookup turns the folder id into a Folder. Until it replies, folder
                // stays null and save refuses to run.
                FolderManager.getInstance(AddEditBookmarkActivity.this).getFolderFromFolderId(folderId, new ThreadUtils.ReceiveListener<Folder>() {
                    @Override
                    public void onReceive(Folder storedFolder) {
                        setFolder(storedFolder);
                    }
                });
            }
        });
        FolderManager.getInstance(this).getAllSortedFolders(new ThreadUtils.ReceiveListener<ArrayList<Folder>>() {
            @Override
            public void onReceive(ArrayList<Folder> folders) {
                // While no folder is known yet, -1 marks no selection. setFolder moves the
                // selection when the folder arrives later.
                adapter = new FolderPickerAdapter(AddEditBookmarkActivity.this, folders, folder == null ? -1 : folder.getFolderId());
                bookmarkFolderShowFolders.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // A missing extra leaves its field null, and setText(null) in onCreate then shows an empty
        // field.
        url = extras.getString("extrabookmarkurl");
        name = extras.getString("extrabookmarktitle");
        favicon = extras.getParcelable("extrabookmarkfavicon");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has items only once the adapter is set, so adapter is never null here.
        setFolder(adapter.getItem(position));
        bookmarkFolderShowFolders.setVisibility(View.GONE);
    }

    final void setFolder(Folder chosen) {
        folder = chosen;
        bookmarkParentFolderName.setText(chosen.getName());
        // Covers a folder reply that arrives before the folder list has loaded.
        if (adapter != null)
            adapter.setSelectedFolderId(chosen.getFolderId());
    }

    /**
     * Name and URL must both be filled in. A new URL is added (a URL bookmarked elsewhere is
     * refused, since a URL is stored once); an edited bookmark is rewritten.
     */
    final void save() {
        // Both values are trimmed, so a name or URL of only spaces counts as empty and is refused.
        String newUrl = bookmarkUrlEditText.getText().toString().trim();
        String newName = bookmarkNameEditText.getText().toString().trim();
        // folder is null until the lookup or the picker sets it, so a save right after opening can
        // be refused with the same message.
        if (newUrl.isEmpty() || newName.isEmpty() || folder == null) {
            Toast.makeText(this, R.string.ntent_bookmark_fields_required, Toast.LENGTH_SHORT).show();
            return;
        }
        AnalyticsManager.getInstance(this).addTestEvent(Analytics.EVENT_ADDTO_BOOKMARKS_SAVED_PRESSED.createEvent());
        // The intent's favicon is stored under the URL as typed, so an edited URL still gets the
        // icon.
        if (favicon != null)
            IconManager.getInstance(this).saveFavicon(newUrl, favicon);

        final BookmarkManager manager = BookmarkManager.getInstance(this);
        // With no stored bookmark the save adds a new one. saveBookmark replies through the
        // listener, telling a newly saved page apart from a URL that is already stored.
        if (bookmark == null) {
            manager.saveBookmark(newUrl, newName, folder.getFolderId(), new BookmarkManager.SavedListener() {
                @Override
                public void onPageSaved() {
                    OttoBus.getInstance().post(new UpdateBookmarksEvent());
                    reportBookmarks(manager, "Created");
                }

                @Override
                public void onPageAlreadySaved() {
                    Toast.makeText(getApplicationContext(), R.string.ntent_bookmark_already_saved, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Rewrites the stored bookmark with the new URL, name and folder. The update event and
            // report are sent straight after this call, without waiting for a reply.
            manager.updateBookmark(bookmark, newUrl, newName, folder.getFolderId());
            OttoBus.getInstance().post(new UpdateBookmarksEvent());
            reportBookmarks(manager, "Modified");
        }
        // Closes in both cases. The add listener's toast uses the application context, so it can
        // still show after the activity is gone.
        finish();
    }

    /**
     * action is "Created" or "Modified", and it is reported with the bookmark count as text; for
     * example, ("Created", "12") when twelve bookmarks are stored.
     */
    final void reportBookmarks(BookmarkManager manager, final String action) {
        manager.getBookmarksCount(new ThreadUtils.ReceiveListener<Integer>() {
            @Override
            public void onReceive(Integer count) {
                // Uses the application context because this reply can arrive after the activity
                // has finished.
                LocalyticsManager.getInstance(getApplicationContext()).bookmarks(action, String.valueOf(count));
                AnalyticsManager.getInstance(getApplicationContext()).addTestEvent(
                        Analytics.EVENT_BOOKMARKS.createEvent(action, String.valueOf(count)));
            }
        });
    }
}
