/*
 * Lists the selected folder's direct subfolders, then the given bookmarks, in one list. The
 * subfolders are fetched once from FolderManager in the constructor. getItem, getItemViewType and
 * getView all split positions at folders.size(): lower positions are folders, and higher ones are
 * bookmarks offset by that count. Bookmark rows show the name, the URL, and the favicon
 * IconManager returns for that URL, or a default icon.
 */
package com.fennenex.browser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.favicon.Favicon;
import com.fennenex.browser.favicon.IconManager;

import java.util.ArrayList;

/**
 * The subfolders of the selected folder, then its bookmarks. View type 0 is a bookmark row and
 * 2 a folder row.
 */
public class BookmarkCompositeAdapter extends BaseAdapter {

    public static final int TYPE_BOOKMARK = 0;
    public static final int TYPE_FOLDER = 2;

    private final Context context;
    private final ArrayList<Folder> folders;
    private final ArrayList<Bookmark> bookmarks;

    public BookmarkCompositeAdapter(Context context, Folder selected, ArrayList<Bookmark> bookmarks) {
        this.context = context;
        // The subfolders are fetched once here, and nothing in this class reloads them.
        this.folders = FolderManager.getInstance(context).getChildrenFolders(selected.getFolderId());
        this.bookmarks = bookmarks;
    }

    @Override
    public int getCount() {
        return folders.size() + bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 folders and 3 bookmarks, positions 0–1 are folders and positions 2–4 map to
        // bookmarks 0–2.
        if (position < folders.size())
            return folders.get(position);
        return bookmarks.get(position - folders.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // View types must lie in 0..count-1, and TYPE_FOLDER is 2, so the count is 3.
        // getItemViewType never returns type 1.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position < folders.size() ? TYPE_FOLDER : TYPE_BOOKMARK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // ListView recycles rows only within the same view type, so a non-null convertView here
        // already has the folder layout.
        if (getItemViewType(position) == TYPE_FOLDER) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.ntent_row_folder, parent, false);
            Folder folder = (Folder) getItem(position);
            ((TextView) convertView.findViewById(R.id.ntentFolderRowNameTextView)).setText(folder.getName());
            return convertView;
        }

        if (convertView == null)
            convertView = inflater.inflate(R.layout.ntent_row_bookmark, parent, false);
        Bookmark bookmark = (Bookmark) getItem(position);
        ((TextView) convertView.findViewById(R.id.ntentBookmarkRowNameTextView)).setText(bookmark.getBookmarkName());
        ((TextView) convertView.findViewById(R.id.ntentBookmarkRowUrlTextView)).setText(bookmark.getBookmarkUrl());
        ImageView faviconImage = (ImageView) convertView.findViewById(R.id.ntentBookmarkFaviconImage);
        // The favicon is looked up by the bookmark's URL each time the row is bound.
        Favicon favicon = IconManager.getInstance(context).getFavicon(bookmark.getBookmarkUrl());
        // A missing favicon, or one without bytes, falls back to the default drawable. The image
        // is set on both paths, so a recycled row never keeps the previous bookmark's icon.
        if (favicon != null && favicon.getFaviconByteArray() != null)
            faviconImage.setImageBitmap(favicon.getFaviconBitmap());
        else
            faviconImage.setImageResource(R.drawable.ntent_icon_favicon);
        return convertView;
    }
}
