/*
 * Runs the folder form. For an add, onCreateView loads the parent by "extraparentfolder" together
 * with all sorted folders. For an edit, it first loads the folder by "extraeditfolder" and fills
 * in its name, then loads its parent and the folders it may move under. ParentListener and
 * FoldersListener may report in either order: setParentFolder works without an adapter, and
 * FoldersListener uses parentFolder's id when it is already set. Tapping the parent holder toggles
 * the picker list, and picking a row sets the parent and hides the list. save needs a non-empty
 * name and a loaded parent.
 */
package com.fennenex.browser.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.bookmarks.folder.Outcome;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.UpdateBookmarksEvent;
import com.fennenex.browser.ui.adapter.FolderPickerAdapter;
import com.fennenex.browser.utils.ThreadUtils;

import java.util.ArrayList;

/**
 * The form of the add/edit folder screen: the folder's name and its parent folder. It reads the
 * host's intent: "isaddfolder" with "extraparentfolder" to add, or "extraeditfolder" to edit.
 */
public class AddEditFolderFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * These three views are looked up in onCreateView and must not be used before it runs.
     */
    EditText folderNameEditText;
    TextView folderParentFolderName;
    ListView folderShowFolders;

    /** The folder being edited; null when adding. */
    Folder folder;
    /**
     * Stays null until a parent arrives from the loader or the picker, and save does nothing while
     * it is null.
     */
    Folder parentFolder;
    FolderPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ntent_fragment_add_edit_folder, container, false);
        folderNameEditText = (EditText) view.findViewById(R.id.folderNameEditText);
        folderParentFolderName = (TextView) view.findViewById(R.id.folderParentFolderName);
        folderShowFolders = (ListView) view.findViewById(R.id.folderShowFolders);
        folderShowFolders.setOnItemClickListener(this);
        view.findViewById(R.id.parentFolderHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance(getActivity()).addTestEvent(Analytics.EVENT_DROPDOWN_FOLDER_PRESSED.createEvent());
                // Toggles between VISIBLE and GONE; GONE also frees the list's space in the
                // layout.
                folderShowFolders.setVisibility(folderShowFolders.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        final FolderManager manager = FolderManager.getInstance(getActivity());
        // The Bundle is used without a null check, so the host must be launched with extras.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras.getBoolean("isaddfolder")) {
            // Both loads start together, and their callbacks may arrive in either order.
            manager.getFolderFromFolderId(extras.getInt("extraparentfolder"), new ParentListener());
            manager.getAllSortedFolders(new FoldersListener());
        } else {
            // In edit mode, the parent lookup and the folder list both need the edited folder, so
            // they start inside its callback.
            manager.getFolderFromFolderId(extras.getInt("extraeditfolder"), new ThreadUtils.ReceiveListener<Folder>() {
                @Override
                public void onReceive(Folder edited) {
                    folder = edited;
                    folderNameEditText.setText(edited.getName());
                    manager.getFolderFromFolderId(edited.getParentId(), new ParentListener());
                    // A folder can't move into itself or below itself.
                    manager.getAllSortedFoldersExceptDependants(edited, new FoldersListener());
                }
            });
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks can only come from rows, which exist only after FoldersListener has set adapter.
        setParentFolder(adapter.getItem(position));
        folderShowFolders.setVisibility(View.GONE);
    }

    final void setParentFolder(Folder parent) {
        parentFolder = parent;
        folderParentFolderName.setText(parent.getName());
        // If the folder list hasn't arrived yet, FoldersListener picks up the check mark from
        // parentFolder later.
        if (adapter != null)
            adapter.setSelectedFolderId(parent.getFolderId());
    }

    /**
     * Adds the folder, or renames and moves the edited one. An empty name saves nothing. The
     * outcome arrives after the screen has closed: success refreshes the bookmark lists, a refusal
     * is told in a toast.
     */
    public void save() {
        // The name is trimmed, so input of only spaces counts as empty and saves nothing.
        String name = folderNameEditText.getText().toString().trim();
        if (name.isEmpty() || parentFolder == null)
            return;
        // The application context is kept because the result arrives after the screen has closed,
        // and the toast doesn't need the activity.
        final Context appContext = getActivity().getApplicationContext();
        FolderManager.SavedListener listener = new FolderManager.SavedListener() {
            @Override
            public void onSaved(final Outcome outcome) {
                // SAVED posts the update event straight from the thread that calls onSaved; any
                // other outcome leads to a toast.
                if (outcome == Outcome.SAVED) {
                    OttoBus.getInstance().post(new UpdateBookmarksEvent());
                    return;
                }
                // The toast is posted to the UI thread, whatever thread onSaved runs on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only DUPLICATE_NAME has its own message; any other outcome that isn't
                        // SAVED shows the max-depth message.
                        Toast.makeText(appContext, outcome == Outcome.DUPLICATE_NAME
                                ? R.string.ntent_folder_duplicate_name : R.string.ntent_folder_max_depth,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        FolderManager manager = FolderManager.getInstance(appContext);
        // A null folder means add mode; otherwise the edited folder is updated by its id.
        if (folder == null)
            manager.saveFolder(name, parentFolder, listener);
        else
            manager.updateFolder(folder.getFolderId(), name, parentFolder, listener);
    }

    private class ParentListener implements ThreadUtils.ReceiveListener<Folder> {
        @Override
        public void onReceive(Folder parent) {
            setParentFolder(parent);
        }
    }

    private class FoldersListener implements ThreadUtils.ReceiveListener<ArrayList<Folder>> {
        @Override
        public void onReceive(ArrayList<Folder> folders) {
            // -1 matches no folder, so no row is checked until a parent is known; a later
            // setParentFolder then sets the mark.
            adapter = new FolderPickerAdapter(getActivity(), folders,
                    parentFolder == null ? -1 : parentFolder.getFolderId());
            folderShowFolders.setAdapter(adapter);
        }
    }
}
