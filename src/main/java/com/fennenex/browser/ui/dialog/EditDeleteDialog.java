package com.fennenex.browser.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.ui.activity.BookmarksActivity;

/**
 * Long-press dialog for a bookmark or a folder. The id and kind come in the arguments; the item
 * is loaded by EditDeleteDialog$1/$2, and Edit and Delete are EditDeleteDialog$3/$4. This class
 * declares no anonymous class, since javac would give it one of those names.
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

    Bookmark mBookmark;
    Folder folder;
    boolean isbookmark;

    public static EditDeleteDialog newInstance() {
        return new EditDeleteDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: no title
        setStyle(1, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int id = getArguments().getInt(BookmarksActivity.EXTRA_EDIT_DELETE_ID);
        isbookmark = getArguments().getBoolean(BookmarksActivity.EXTRA_IS_BOOKMARK);
        if (isbookmark)
            BookmarkManager.getInstance(getActivity()).getBookmarkFromDb((long) id, new EditDeleteDialog$1(this));
        else
            FolderManager.getInstance(getActivity()).getFolderFromFolderId(id, new EditDeleteDialog$2(this));

        dialogEdit.setOnClickListener(new EditDeleteDialog$3(this));
        dialogDelete.setOnClickListener(new EditDeleteDialog$4(this));
    }
}
