/*
 * Shows the bookmarks and subfolders of one selected folder, starting from the root or from the
 * folder saved in instance state. Tapping a bookmark reports analytics, posts a URL launch event
 * on the bus and closes the screen. Tapping a folder makes it the selected folder, and
 * long-pressing opens an edit/delete dialog. The caret title and the back key both jump straight
 * to the root folder, not to a parent. updateViews, which also receives UpdateBookmarksEvent, sets
 * the header for the current folder, loads its bookmarks on a pool thread, then installs a fresh
 * adapter on the UI thread.
 */
package com.fennenex.browser.ui.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.UpdateBookmarksEvent;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.ui.adapter.BookmarkCompositeAdapter;
import com.fennenex.browser.ui.dialog.EditDeleteDialog;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.ThreadUtils;

import java.util.ArrayList;

@ContentView("ntent_activity_bookmarks")
public class BookmarksActivity extends BaseActivity implements EventReceiver  {

    /**
     * Argument key for the edit/delete dialog; it holds a folder id or a bookmark id, depending on
     * EXTRA_IS_BOOKMARK.
     */
    public static final String EXTRA_EDIT_DELETE_ID = "extraeditdeleteid";
    public static final String EXTRA_IS_BOOKMARK = "extraisbookmark";

    @InjectView("bookmarksListView")
    ListView bookmarksListView;

    @InjectView("bookmarksCaretTitleLayout")
    LinearLayout bookmarksCaretTitleLayout;

    @InjectView("bookmarksAddFolder")
    ImageView bookmarksAddFolder;

    @InjectView("bookmarksTitle")
    TextView bookmarksTitle;

    @InjectView("bookmarksCaretIcon")
    ImageView bookmarksCaretIcon;

    @InjectView("bookmarksTitleIcon")
    ImageView bookmarksTitleIcon;

    ArrayList<Bookmark> mBookmarks;
    ArrayList<Folder> folders;

    /**
     * Saved-state key for the selected folder, stored as a Serializable.
     */
    private final String KEY_SELECTED_FOLDER = "selected_folder";

    public BookmarksActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SELECTED_FOLDER)) {
            selectedFolder = (Folder) savedInstanceState.getSerializable(KEY_SELECTED_FOLDER);
        }

        // With no saved folder, for example on a first launch, the screen opens on the root
        // folder.
        if (selectedFolder == null)
            selectedFolder = FolderManager.getInstance(this).getRootFolder();

        bookmarksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookmarkCompositeAdapter adapter = ((BookmarkCompositeAdapter) parent.getAdapter());

                // view type 0 is a bookmark, 2 is a folder
                switch (adapter.getItemViewType(position)) {
                    case BookmarkCompositeAdapter.TYPE_BOOKMARK: {
                        final Bookmark bookmark = (Bookmark) adapter.getItem(position);

                        // The count is fetched asynchronously, and the analytics events carry it
                        // as their value string; launching the URL and finishing do not wait for
                        // it.
                        BookmarkManager.getInstance(BookmarksActivity.this).getBookmarksCount(
                                new ThreadUtils.ReceiveListener<Integer>() {
                                    @Override
                                    public void onReceive(Integer value) {
                                        LocalyticsManager.getInstance(BookmarksActivity.this)
                                                .bookmarks("Selected", String.valueOf(value));

                                        AnalyticsModel event =
                                                Analytics.EVENT_BOOKMARKS.createEvent(
                                                        "Selected",
                                                        String.valueOf(value)
                                                );

                                        AnalyticsManager.getInstance(BookmarksActivity.this)
                                                .addTestEvent(event);
                                    }
                                });

                        OttoBus.getInstance().post(new LaunchURLEvent(
                                BookmarksActivity.this,
                                bookmark.getBookmarkUrl(),
                                false));
                        finish();
                    } break;
                    case BookmarkCompositeAdapter.TYPE_FOLDER: {
                        final Folder innerfolder = (Folder) adapter.getItem(position);
                        // The folder is set at once from a synchronous lookup, then replaced by
                        // the asynchronous lookup's result, which also triggers the refresh and
                        // the analytics event.
                        selectedFolder = FolderManager.getInstance(BookmarksActivity.this)
                                .getFolderFromFolderId(innerfolder.getFolderId());

                        FolderManager.getInstance(BookmarksActivity.this).getFolderFromFolderId(
                                innerfolder.getFolderId(),
                                new ThreadUtils.ReceiveListener<Folder>() {
                                    @Override
                                    public void onReceive(Folder folder) {
                                        selectedFolder = folder;

                                        AnalyticsModel event = Analytics.EVENT_FOLDER_PRESSED.createEvent();
                                        AnalyticsManager.getInstance(getBaseContext()).addTestEvent(event);

                                        updateViews();
                                    }
                                });
                    } break;
                }

            }
        });

        bookmarksListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long itemId) {
                BookmarkCompositeAdapter adapter = ((BookmarkCompositeAdapter) parent.getAdapter());

                switch (adapter.getItemViewType(position)) {
                    case BookmarkCompositeAdapter.TYPE_BOOKMARK:
                        final Bookmark bookmark = (Bookmark) adapter.getItem(position);

                        showEditDeleteSearchDialog(null, bookmark);
                        break;
                    case BookmarkCompositeAdapter.TYPE_FOLDER:
                        final Folder innerfolder = (Folder) adapter.getItem(position);

                        // The root folder gets no dialog, so it cannot be edited or deleted from
                        // here.
                        if (!innerfolder.isRootFolder())
                            showEditDeleteSearchDialog(innerfolder, null);
                        break;
                }

                // Returning true consumes the long press for every item type, including the root
                // folder with no dialog.
                return true;
            }
        });

        bookmarksCaretTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when a non-root folder is selected; on the root, a tap does nothing.
                if (selectedFolder != null && selectedFolder.getFolderId() != FolderManager.getInstance(BookmarksActivity.this).getRootFolder().getFolderId()) {
                    selectedFolder = FolderManager.getInstance(BookmarksActivity.this).getRootFolder();

                    AnalyticsModel event = Analytics.EVENT_FOLDER_BACK.createEvent();
                    AnalyticsManager.getInstance(getBaseContext()).addTestEvent(event);


                    updateViews();
                }
            }
        });

        bookmarksAddFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the currently selected folder's id, so selectedFolder must be
                // set, which onCreate guarantees.
                startActivity(ApplicationHelper.getBrandHelper().createAddEditFolderIntent(true, Integer.valueOf(selectedFolder.getFolderId())));

                AnalyticsModel event = Analytics.EVENT_ADD_FOLDER_PRESSED.createEvent();
                AnalyticsManager.getInstance(getBaseContext()).addTestEvent(event);
            }
        });

        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
    }

    /**
     * The folder being shown; onCreate always sets it, and it is read by the header, the list load
     * and the saved state.
     */
    Folder selectedFolder;

    /**
     * Callers pass exactly one of the two; a non-null folder wins, and otherwise the bookmark must
     * be non-null because its id is read.
     */
    final void showEditDeleteSearchDialog(Folder folder, Bookmark bookmark) {
        AnalyticsModel event = Analytics.EVENT_EDIT_DELETE_FOLDER_DIALOG_SHOWN.createEvent();
        AnalyticsManager.getInstance(getBaseContext()).addTestEvent(event);

        DialogFragment fragment = EditDeleteDialog.newInstance();

        Bundle bundle = new Bundle();
        if (folder != null) {
            bundle.putInt(EXTRA_EDIT_DELETE_ID, folder.getFolderId());
            bundle.putBoolean(EXTRA_IS_BOOKMARK, false);
        } else {
            bundle.putInt(EXTRA_EDIT_DELETE_ID, bookmark.getBookmarkId());
            bundle.putBoolean(EXTRA_IS_BOOKMARK, true);
        }

        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * A non-root folder shows the caret with zero icon padding; the root hides the caret and pads
     * the icon by 16 density-scaled pixels, for example 32 px at density 2.0.
     */
    @ReceivesEvent(UpdateBookmarksEvent.class)
    public void updateViews() {
        if (this.selectedFolder != null && this.selectedFolder.getFolderId() != FolderManager.getInstance(this).getRootFolder().getFolderId()) {
            bookmarksTitleIcon.setPadding(0, 0, 0, 0);
            bookmarksCaretIcon.setVisibility(View.VISIBLE);
        } else {
            bookmarksCaretIcon.setVisibility(View.GONE);
            int padding = (int) (16 * getBaseContext().getResources().getDisplayMetrics().density);
            bookmarksTitleIcon.setPadding(padding, 0, 0, 0);
        }
        bookmarksTitle.setText(selectedFolder.getName());
        // The folder is captured in a final local, so the background load and the adapter use the
        // folder chosen at call time even if selectedFolder changes meanwhile.
        final Folder folder = selectedFolder;
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. The folder and its bookmarks go together to the
                // UI-thread runnable in updateUi.
                final ArrayList<Bookmark> bookmarks = BookmarkManager.getInstance(BookmarksActivity.this).getBookmarksFromFolderId(folder.getFolderId());
                updateUi(folder, bookmarks);
            }
        });
    }

    /**
     * The adapter must be set on the UI thread, so this posts the swap there from the background
     * load.
     */
    final void updateUi(final Folder folder, final ArrayList<Bookmark> bookmarks) {
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                // A new adapter is built on every refresh from the folder and the bookmarks
                // loaded for it.
                BookmarkCompositeAdapter adapter = new BookmarkCompositeAdapter(BookmarksActivity.this, folder, bookmarks);

                bookmarksListView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onRegisteredToBus(int registeredInterfaces) {
    }

    @Override
    public void onBackPressed() {
        // if we are not on the root folder, the back button goes back to the root folder.
        if (selectedFolder.getFolderId() != FolderManager.getInstance(this).getRootFolder().getFolderId()) {
            selectedFolder = FolderManager.getInstance(this).getRootFolder();

            updateViews();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no folder is selected, and onCreate then falls back to the root.
        if (selectedFolder != null)
            outState.putSerializable(KEY_SELECTED_FOLDER, selectedFolder);
    }
}
