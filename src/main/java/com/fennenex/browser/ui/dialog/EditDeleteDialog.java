/*
 * Shows a bookmark's or a folder's name with Edit and Delete buttons. onViewCreated reads the
 * item's id and kind from the arguments and asks the bookmark or folder manager for it. The
 * matching load listener stores the item in mBookmark or folder and fills in the title and body.
 * Edit and Delete branch on isbookmark and use that stored item: Edit opens the add/edit screen,
 * and Delete removes the item and posts UpdateBookmarksEvent. Every listener is a static nested
 * class holding the dialog, or the delete listener, it was built for.
 */
package com.fennenex.browser.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.UpdateBookmarksEvent;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.ui.activity.BookmarksActivity;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.ThreadUtils;

/**
 * Long-press dialog for a bookmark or a folder. The id and kind come in the arguments; the item
 * is loaded by BookmarkLoadedListener/FolderLoadedListener, and Edit and Delete are
 * EditClickListener/DeleteClickListener.
 */
@ContentView("ntent_dialog_edit_delete")
public class EditDeleteDialog extends BaseDialogFragment {

    @InjectView("editDeleteTitle")
    TextView editDeleteTitle;

    @InjectView("editDeleteBody")
    TextView editDeleteBody;

    @InjectView("dialogEdit")
    View dialogEdit;

    @InjectView("dialogDelete")
    View dialogDelete;

    /**
     * Only one of mBookmark and folder is filled, by the load listener matching isbookmark; the
     * other stays null.
     */
    Bookmark mBookmark;
    Folder folder;
    /**
     * Set from the arguments in onViewCreated before any listener is attached, and then read by
     * every handler to pick the bookmark or folder path.
     */
    boolean isbookmark;

    public static EditDeleteDialog newInstance() {
        return new EditDeleteDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No window title is drawn, because the layout's editDeleteTitle view carries the item's
        // name instead.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The id arrives as an int: the bookmark lookup widens it to long, and the folder lookup
        // takes it as it is.
        int id = getArguments().getInt(BookmarksActivity.EXTRA_EDIT_DELETE_ID);
        isbookmark = getArguments().getBoolean(BookmarksActivity.EXTRA_IS_BOOKMARK);
        if (isbookmark)
            BookmarkManager.getInstance(getActivity()).getBookmarkFromDb((long) id, new BookmarkLoadedListener(this));
        else
            FolderManager.getInstance(getActivity()).getFolderFromFolderId(id, new FolderLoadedListener(this));

        dialogEdit.setOnClickListener(new EditClickListener(this));
        dialogDelete.setOnClickListener(new DeleteClickListener(this));
    }

    static class BookmarkLoadedListener
        implements ThreadUtils.ReceiveListener<Bookmark>
    {

        final EditDeleteDialog dialog;

        public void onReceive(Bookmark bookmark)
        {
            dialog.mBookmark = bookmark;
            // The body is a fixed string chosen by kind; only the title shows the item's own name.
            dialog.editDeleteBody.setText(dialog.getActivity().getResources().getString(R.string.ntent_edit_delete_bookmark_body));
            dialog.editDeleteTitle.setText(dialog.mBookmark.getBookmarkName());
        }

        BookmarkLoadedListener(EditDeleteDialog dialog)
        {
            super();
            this.dialog = dialog;
        }
    }

    static class FolderLoadedListener
        implements ThreadUtils.ReceiveListener<Folder>
    {

        final EditDeleteDialog dialog;

        public void onReceive(Folder folder)
        {
            dialog.folder = folder;
            dialog.editDeleteBody.setText(dialog.getActivity().getResources().getString(R.string.ntent_edit_delete_folder_body));
            dialog.editDeleteTitle.setText(dialog.folder.getName());
        }

        FolderLoadedListener(EditDeleteDialog dialog)
        {
            super();
            this.dialog = dialog;
        }
    }

    static class EditClickListener
        implements android.view.View.OnClickListener
    {

        final EditDeleteDialog dialog;

        public void onClick(View view)
        {
            AnalyticsModel event = Analytics.EVENT_DIALOG_EDIT_PRESSED.createEvent();
            AnalyticsManager.getInstance(dialog.getActivity()).addTestEvent(event);
            // A bookmark goes to its edit screen by URL and name, and a folder goes to its screen
            // by its id.
            if(dialog.isbookmark)
                dialog.startActivity(ApplicationHelper.getBrandHelper().createAddEditBookmarkIntent(dialog.mBookmark.getBookmarkUrl(), dialog.mBookmark.getBookmarkName(), null));
            else
                dialog.startActivity(ApplicationHelper.getBrandHelper().createAddEditFolderIntent(false, Integer.valueOf(dialog.folder.getFolderId())));
            // Dismissed right after the edit screen is started, so the dialog does not stay open
            // behind it.
            dialog.dismiss();
        }

        EditClickListener(EditDeleteDialog dialog)
        {
            super();
            this.dialog = dialog;
        }
    }

    static class DeleteClickListener
        implements android.view.View.OnClickListener
    {

        final EditDeleteDialog dialog;

        public void onClick(View view)
        {
            AnalyticsModel event = Analytics.EVENT_DIALOG_DELETE_PRESSED.createEvent();
            AnalyticsManager.getInstance(dialog.getActivity()).addTestEvent(event);
            if(dialog.isbookmark)
            {
                BookmarkManager.getInstance(dialog.getActivity()).removeBookmark(dialog.mBookmark);
                // The total is asked for only so that BookmarksCountListener can report it with
                // the "Deleted" action.
                BookmarkManager.getInstance(dialog.getContext()).getBookmarksCount(new BookmarksCountListener(this));
                // For a bookmark the refresh event is posted at once, while for a folder it waits
                // for FolderRemovedListener.
                OttoBus.getInstance().post(new UpdateBookmarksEvent());
            } else
            {
                FolderManager.getInstance(dialog.getActivity()).removeFolder(dialog.folder, new FolderRemovedListener(this));
            }
            // The dialog closes without waiting for the count or the folder removal, whose
            // listeners log and post on their own later.
            dialog.dismiss();
        }

        DeleteClickListener(EditDeleteDialog dialog)
        {
            super();
            this.dialog = dialog;
        }

        static class BookmarksCountListener
            implements ThreadUtils.ReceiveListener<Integer>
        {

            final DeleteClickListener clickListener;

            public void onReceive(Integer bookmarksCount)
            {
                // The same "Deleted" action and the count, as text, go to both LocalyticsManager
                // and AnalyticsManager.
                LocalyticsManager.getInstance(clickListener.dialog.getContext()).bookmarks("Deleted", String.valueOf(bookmarksCount));
                AnalyticsModel event = Analytics.EVENT_BOOKMARKS.createEvent("Deleted", String.valueOf(bookmarksCount));
                AnalyticsManager.getInstance(clickListener.dialog.getContext()).addTestEvent(event);
            }

            BookmarksCountListener(DeleteClickListener clickListener)
            {
                super();
                this.clickListener = clickListener;
            }
        }

        static class FolderRemovedListener
            implements FolderManager.Removed
        {

            final DeleteClickListener clickListener;

            public void onRemoved()
            {
                // Posted only once the folder manager reports the removal, so bookmark lists
                // refresh after the folder is gone.
                OttoBus.getInstance().post(new UpdateBookmarksEvent());
            }

            FolderRemovedListener(DeleteClickListener clickListener)
            {
                super();
                this.clickListener = clickListener;
            }
        }
    }
}
