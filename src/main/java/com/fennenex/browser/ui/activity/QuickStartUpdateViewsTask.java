package com.fennenex.browser.ui.activity;

import android.view.View;

class QuickStartUpdateViewsTask implements Runnable {
    final QuickStartAddPageActivity activity;

    QuickStartUpdateViewsTask(QuickStartAddPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Rows are rebuilt, then all old children are removed, so only the current rows show. This
        // must run on the UI thread.
        activity. createViews();
        activity.mHistoryListHolder.removeAllViews();
        // Add in the rows to the holding layout that will show the search
        // history
        for (View row : activity. rows) {
            activity.mHistoryListHolder.addView(row);
        }
    }
}
