package com.fennenex.browser.ui.activity;

import com.fennenex.browser.favicon.Favicon;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.search.history.History;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

class QuickStartLoadHistoryTask implements Runnable {
    final QuickStartAddPageActivity activity;

    QuickStartLoadHistoryTask(QuickStartAddPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Initialize the start day and results
        long startDate = HistoryManager.getInstance(activity).getLastSearchHistory().getTimestamp();
        int numDays = 0;
        // cycle back through the days starting with the newest entry's day and
        // retrieve historys per day, for at most 3 days
        while (HistoryManager. getInstance(activity).isRecentSearchHistory(startDate) && numDays < activity.MAX_NUM_OF_DAYS) {
            List<History> historyList = HistoryManager.getInstance(activity). getSearchHistoryByDay(startDate);
            // add all the History objects for each search
            activity.mSearchHistoryList.addAll(historyList);
            // Go back a day
            startDate -= activity.ONE_DAY_IN_MILLISECONDS;
            numDays++;
        }

        // Only History lists were added above, so every element casts to History.
        List<History> sortedHistories = new ArrayList<>();

        // Copy the results into a typed list for sorting
        for (Object obj : activity.mSearchHistoryList) {
            sortedHistories.add((History) obj);
        }

        HistoryManager. getInstance(activity).sortHistory(sortedHistories);

        // The sorted order replaces the list contents, in place, so all readers keep the same list
        // object.
        activity. mSearchHistoryList.clear();
        activity. mSearchHistoryList.addAll(sortedHistories);
        /* END of list sorting */

        // fill in the favicons
        activity. mFavicons = new ArrayList<>();
        for (Object item : activity. mSearchHistoryList) {
            if (item instanceof String) {
                activity.mFavicons.add(null);
            } else {
                String host = URLUtils. getHostName(((History) item). getGoToUrl());
                Favicon favicon = IconManager.getInstance(activity). getFavicon(host);
                activity.mFavicons.add(favicon);
            }
        }

        // Still on the pool thread; updateViews moves the rebuild to the UI thread.
        activity.updateViews();
    }
}
