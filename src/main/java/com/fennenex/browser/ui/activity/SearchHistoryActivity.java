/*
 * Shows the user's search history as day headers, each followed by that day's entries, with the
 * newest day first. It lets the user open an entry, delete one entry or a whole day, or open a
 * clear-data dialog. updateListView rebuilds everything: createSearchHistoryList walks the history
 * day by day into the searchHistoryList field, a parallel favicon list is built, and both go to
 * SearchHistoryAdapter with the open and delete listeners. The list is rebuilt on every resume,
 * after every delete, and whenever an UpdateSearchHistoryEvent reaches this receiver.
 */
package com.fennenex.browser.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.UpdateSearchHistoryEvent;
import com.fennenex.browser.favicon.Favicon;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.search.history.History;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.ui.adapter.SearchHistoryAdapter;
import com.fennenex.browser.ui.dialog.ClearSearchDialog;
import com.fennenex.browser.utils.DateFormatUtils;
import com.fennenex.browser.utils.URLUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@ContentView("ntent_activity_search_history")
public class SearchHistoryActivity extends BaseActivity implements EventReceiver {

    @InjectView("clearDataButton")
    Button clearDataButton;

    @InjectView("searchHistoryListView")
    ListView searchHistoryListView;

    /**
     * 86,400,000 ms, the step used to walk the history one day at a time.
     */
    private final long ONE_DAY_IN_MILLISECONDS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
    /**
     * Mixed list: String entries are day headers and History entries are the items under the
     * header before them. createSearchHistoryList fills this same object, so it is shared between
     * building and the click listeners.
     */
    ArrayList<Object> searchHistoryList = new ArrayList<Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearDataButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
		        showClearSearchDialog();
			}
        	
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on every resume, so history changed elsewhere shows when the user
        // comes back.
        updateListView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Logs a clear-data analytics event before showing the dialog through the support fragment
     * manager under the tag "dialog".
     */
    final void showClearSearchDialog() {
        AnalyticsModel event = Analytics.EVENT_CLEAR_DATA_PRESSED.createEvent();
        AnalyticsManager.getInstance(getBaseContext()).addTestEvent(event);

        ClearSearchDialog clearSearchDialog = ClearSearchDialog.newInstance();
        clearSearchDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Besides onResume and the delete listener, this runs when an UpdateSearchHistoryEvent is
     * delivered. The adapter is detached first so the ListView does not read the list while it is
     * cleared and refilled.
     */
    @ReceivesEvent(UpdateSearchHistoryEvent.class)
    public void updateListView() {
        //clears previous information from ListView adapter
        searchHistoryListView.setAdapter(null);

        if (searchHistoryList != null) {
            // Emptying is needed because createSearchHistoryList adds into this field rather than
            // into a new list; without it each refresh would append every day again.
            searchHistoryList.clear();
        }

        searchHistoryList = createSearchHistoryList();

        if (searchHistoryList != null) {
            /**
             * Listeners handed to the adapter; each row view's tag holds its index in searchHistoryList.
             */

            View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
                // Deletes the tapped day header's history or the tapped single history item.
                @Override
                public void onClick(View view) {
                    int index = (Integer)view.getTag();

                    //Delete functions
                    if (searchHistoryList.get(index) instanceof String) {
                        // The header text is parsed back to a Date with the default-locale date
                        // format, so it must match what DateFormatUtils.formatSearchHistoryDate
                        // produced. If parsing fails, the stack trace is printed and nothing is
                        // deleted, but the removed event is still logged and the list refreshed.
                        String dateString = (String) searchHistoryList.get(index);
                        try {
                            Date day = DateFormat.getDateInstance().parse(dateString);
                            HistoryManager.getInstance(SearchHistoryActivity.this).deleteSearchHistoryByDay(day.getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        LocalyticsManager.getInstance(SearchHistoryActivity.this).history("Cleared", "Individual");
                        
                        AnalyticsModel historyEvent = Analytics.EVENT_HISTORY.createEvent("Cleared", "Individual");
                        AnalyticsManager.getInstance(SearchHistoryActivity.this).addTestEvent(historyEvent);
                        HistoryManager.getInstance(SearchHistoryActivity.this).deleteSingleSearchHistory((History) searchHistoryList.get(index));
                    }
                    // Logged for both header and item deletes.
                    AnalyticsModel removedEvent = Analytics.EVENT_SINGLE_HISTORY_REMOVED.createEvent();
                    AnalyticsManager.getInstance(getBaseContext()).addTestEvent(removedEvent);

                    // Rebuilding re-indexes every row, so later taps map to the new positions.
                    updateListView();
                }
            }; //end of delete OnClickListener

            View.OnClickListener openOnClickListener = new View.OnClickListener() {
                // Opens the tapped history item and closes this activity.
                @Override
                public void onClick(View view) {
                    String searchTerm;
                    int index = (Integer) view.getTag();
                    History history = (History)searchHistoryList.get(index);
                    // With an empty search term the go-to URL is used instead.
                    // UrlManager.searchOrLoadUrl then turns either one into the URL to launch.
                    if (history.getSearchTerm().length() > 0) {
                        searchTerm = history.getSearchTerm();
                    }else{
                        searchTerm = history.getGoToUrl();
                    }

                    LocalyticsManager.getInstance(SearchHistoryActivity.this).history("Selected", null);
                    
                    AnalyticsModel event = Analytics.EVENT_HISTORY.createEvent("Selected", null);
                    AnalyticsManager.getInstance(SearchHistoryActivity.this).addTestEvent(event);

                    // The launch request goes out on the bus rather than as an intent, and the
                    // activity then finishes.
                    OttoBus.getInstance().post(new LaunchURLEvent(SearchHistoryActivity.this, UrlManager.getInstance(SearchHistoryActivity.this).searchOrLoadUrl(searchTerm), false));
                    SearchHistoryActivity.this.finish();
                }
            }; //end of open OnClickListener

            // SearchHistoryAdapter should contain Strings and History objects
            List<Favicon> faviconList = new ArrayList<Favicon>();
            // faviconList stays index-aligned with searchHistoryList: a null for each header, and
            // the icon for the host of each entry's go-to URL.
            for (Object item : searchHistoryList) {
                if (item instanceof String) {
                    faviconList.add(null);
                }
                else {
                    String domain = URLUtils.getHostName(((History) item).getGoToUrl());
                    faviconList.add(IconManager.getInstance(this).getFavicon(domain));
                }
            }
            SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, faviconList, searchHistoryList, deleteOnClickListener, openOnClickListener);
            // Once we have the list of history. We set the adapter for the content.
            searchHistoryListView.setAdapter(adapter);
            searchHistoryListView.setVisibility(View.VISIBLE);
        }
        else {
            // Reached only when there is no first history entry at all.
            searchHistoryListView.setVisibility(View.INVISIBLE);
            // createSearchHistoryList fills this field, so it must not stay null.
            searchHistoryList = new ArrayList<Object>();
        }
    }

    /**
     * Builds the list newest day first. Starting at the first entry's timestamp, it steps one day
     * at a time while HistoryManager reports the timestamp as recent. For each day that has
     * entries, it inserts the formatted date at index 0 and that day's entries right after it.
     * Example: day 1 holds A and day 2 holds B; after day 1 the list is [D1, A], and after day 2
     * it is [D2, B, D1, A]. Returns null when there is no history.
     */
    private ArrayList<Object> createSearchHistoryList() {
        ArrayList<History> historyDayList = new ArrayList<History>();
        Calendar calendar = Calendar.getInstance();
        if (HistoryManager.getInstance(this).getFirstSearchHistory() == null) {
            return null;
        }else {
            // Get first search history item of the user.
            long firstTimestamp = HistoryManager.getInstance(this).getFirstSearchHistory().getTimestamp();
            // Loop all search history items to the most recent one.
            for ( long recentTimestamp = firstTimestamp; HistoryManager.getInstance(this).isRecentSearchHistory(recentTimestamp); recentTimestamp += ONE_DAY_IN_MILLISECONDS){
                historyDayList.clear();
                // Get history items within the day of recentTimestamp.
                historyDayList = HistoryManager.getInstance(this).getSearchHistoryByDay(recentTimestamp);
                // Prepare the date header and the history list for the adapter if we have history for that day.
                if (historyDayList.size() > 0) {
                    // The one Calendar is reused across iterations and is only used to format the
                    // header date.
                    calendar.setTimeInMillis(recentTimestamp);
                    searchHistoryList.add(0, DateFormatUtils.formatSearchHistoryDate(calendar));
                    searchHistoryList.addAll(1, historyDayList);
                }
            }
        }
        return searchHistoryList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRegisteredToBus(int id) {

    }
}
