package com.fennenex.browser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fennenex.browser.R;

import java.util.List;

/**
 * One checkbox row per clear-data choice. The ListView holds the checked state; each row only
 * mirrors it (the list has a header, so row i is list position i + 1).
 */
public class ClearBrowsingAdapter extends ArrayAdapter<String> {

    public ClearBrowsingAdapter(Context context, List<String> labels) {
        super(context, 0, labels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ntent_row_clear_browsing, parent, false);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.clearBrowsingHistoryCheckBox);
        checkBox.setText(getItem(position));
        checkBox.setChecked(((ListView) parent).isItemChecked(position + 1));
        return convertView;
    }
}
