/*
 * Shows the given folders in list order, each row indented by its getFolderTreeLevel. The row
 * whose id equals selectedFolderId gets a check image. setSelectedFolderId moves the mark and
 * makes the list rebind.
 */
package com.fennenex.browser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.bookmarks.folder.Folder;

import java.util.List;

/**
 * The folder tree (depth-first, indented by level) for choosing a parent folder; the chosen one
 * shows a check mark.
 */
public class FolderPickerAdapter extends ArrayAdapter<Folder> {

    private int selectedFolderId;

    /**
     * A selectedFolderId that matches no folder, such as the -1 the folder form passes, shows no
     * check mark.
     */
    public FolderPickerAdapter(Context context, List<Folder> folders, int selectedFolderId) {
        super(context, 0, folders);
        this.selectedFolderId = selectedFolderId;
    }

    public void setSelectedFolderId(int folderId) {
        selectedFolderId = folderId;
        // Visible rows rebind, so the check image moves to the new folder.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ntent_row_folder, parent, false);
        Folder folder = getItem(position);
        // 16dp per tree level, converted to pixels. Level 2 at density 2.0 gives 16 × 2 × 2 = 64
        // px.
        int indent = (int) (16 * folder.getFolderTreeLevel() * getContext().getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        ((TextView) convertView.findViewById(R.id.ntentFolderRowNameTextView)).setText(folder.getName());
        convertView.findViewById(R.id.ntentFolderCheckboxImage)
                .setVisibility(folder.getFolderId() == selectedFolderId ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
