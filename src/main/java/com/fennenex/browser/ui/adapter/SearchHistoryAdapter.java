/*
 * Binds a mixed list in which String items become day-header rows and every other item is cast to
 * History and shown as a page row. The row type is chosen by instanceof. favicons is read at the
 * same position as items, so the two lists must stay aligned, and a null or empty favicon falls
 * back to the default icon. Each clickable view carries its position as an Integer tag and shares
 * onDelete or onOpen, so one listener serves every row and reads the tag to find the item. Day
 * headers get a delete control too.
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
import com.fennenex.browser.favicon.Favicon;
import com.fennenex.browser.search.history.History;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.util.List;

/**
 * Day headers (Strings) and History rows in the given order; favicons is parallel to items. Every
 * clickable view is tagged with its position, which both listeners read.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private static final int TYPE_DAY = 0;
    private static final int TYPE_HISTORY = 1;

    private final LayoutInflater inflater;
    private final List<Favicon> favicons;
    /**
     * Each entry is either a String day label or a History; getView casts anything that isn't a
     * String to History.
     */
    private final List<Object> items;
    private final View.OnClickListener onDelete;
    private final View.OnClickListener onOpen;

    public SearchHistoryAdapter(Context context, List<Favicon> favicons, List<Object> items,
            View.OnClickListener onDelete, View.OnClickListener onOpen) {
        inflater = LayoutInflater.from(context);
        this.favicons = favicons;
        this.items = items;
        this.onDelete = onDelete;
        this.onOpen = onOpen;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching TYPE_DAY (0) and TYPE_HISTORY (1).
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof String ? TYPE_DAY : TYPE_HISTORY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Tags are set again on every bind because a recycled view still carries the position it
        // last showed.
        Integer tag = Integer.valueOf(position);
        if (getItemViewType(position) == TYPE_DAY) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.ntent_row_search_history_day, parent, false);
            ((TextView) convertView.findViewById(R.id.searchHistoryDate)).setText((String) items.get(position));
            View delete = convertView.findViewById(R.id.searchHistoryDeleteRow);
            delete.setTag(tag);
            delete.setOnClickListener(onDelete);
            return convertView;
        }

        if (convertView == null)
            convertView = inflater.inflate(R.layout.ntent_row_search_history, parent, false);
        History history = (History) items.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.searchHistoryTitle);
        TextView url = (TextView) convertView.findViewById(R.id.searchHistoryUrl);
        title.setText(history.getTitle());
        url.setText(history.getDisplayUrl());
        // Searches on the search endpoint show only their title.
        String searchUrl = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_SEARCH);
        // The endpoint is lowercased before the contains check, while the go-to URL is compared as
        // stored. Visibility is set both ways, so a recycled row doesn't keep a hidden URL.
        url.setVisibility(history.getGoToUrl().contains(searchUrl.toLowerCase()) ? View.GONE : View.VISIBLE);

        ImageView faviconImage = (ImageView) convertView.findViewById(R.id.searchHistoryFaviconImage);
        // The index is the item position, headers included, so favicons must hold an entry,
        // possibly null, for every day-header position as well.
        Favicon favicon = favicons.get(position);
        if (favicon != null && favicon.getFaviconByteArray() != null)
            faviconImage.setImageBitmap(favicon.getFaviconBitmap());
        else
            faviconImage.setImageResource(R.drawable.ntent_icon_favicon);

        // Page rows have two tagged targets: the image-and-text area opens the entry, and the
        // delete control removes it.
        View open = convertView.findViewById(R.id.searchHistoryImageTextLayout);
        open.setTag(tag);
        open.setOnClickListener(onOpen);
        View delete = convertView.findViewById(R.id.searchHistoryDeleteRow);
        delete.setTag(tag);
        delete.setOnClickListener(onDelete);
        return convertView;
    }
}
