package com.fennenex.browser.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The header of a page's context menu: the link or image title on at most two lines.
 */
public class NtentContextMenuTitleView extends ScrollView {

    private static final int MAX_LINES = 2;
    private static final int PADDING_DP = 16;

    public NtentContextMenuTitleView(Context context, String title) {
        super(context);
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setMaxLines(MAX_LINES);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);
    }
}
