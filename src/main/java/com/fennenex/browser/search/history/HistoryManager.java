package com.fennenex.browser.search.history;

import android.content.Context;

import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.ThreadUtils;
import com.fennenex.browser.utils.URLUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton front to HistoryDbHelper. Reads and deletes run on the calling thread, so a screen
 * can rebuild from them right away. The visits the tabs report are written on one background
 * thread, in the order they come.
 */
public class HistoryManager {

    public interface MostVisitedObserver {
        void updateMostVisited(Set<MostVisited> mostVisitedList);
    }

    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private static final int MAX_SUGGESTION_ROWS = 20;

    private static HistoryManager manager;
    private static Context context;
    private final HistoryDbHelper historyDbHelper;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final List<MostVisitedObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * The url of the last reported visit, so that repeated title changes count one visit.
     */
    private volatile String lastQuickNavUrl;

    private HistoryManager(Context context) {
        historyDbHelper = new HistoryDbHelper(context);
    }

    /**
     * Only the first call's context is kept.
     */
    public static synchronized HistoryManager getInstance(Context ctx) {
        if (manager == null) {
            context = ctx;
            manager = new HistoryManager(context);
        }
        return manager;
    }

    /**
     * Records a visited page; a search results page is stored with its search term.
     */
    public void addSearchHistoryToDb(final String url, final String title) {
        final long now = System.currentTimeMillis();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                UrlManager urlManager = UrlManager.getInstance(context);
                String searchTerm = urlManager.isSearchQuery(url) ? URLUtils.urlDecode(urlManager.getSearchTerm(url)) : "";
                historyDbHelper.addHistory(url, title, searchTerm, URLUtils.stripUrl(url), now);
            }
        });
    }

    public void addQuickNavEntry(final String title, final String url) {
        final long now = System.currentTimeMillis();
        final boolean newVisit = !url.equals(lastQuickNavUrl);
        lastQuickNavUrl = url;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                historyDbHelper.addQuickNav(url, URLUtils.stripUrlParameters(url), title, newVisit, now);
            }
        });
    }

    /**
     * The oldest entry, or null when there is no history.
     */
    public History getFirstSearchHistory() {
        return historyDbHelper.getFirstHistory();
    }

    /**
     * The newest entry, or null when there is no history.
     */
    public History getLastSearchHistory() {
        return historyDbHelper.getLastHistory();
    }

    /**
     * True while timestamp is not past the day of the newest entry.
     */
    public boolean isRecentSearchHistory(long timestamp) {
        History newest = historyDbHelper.getLastHistory();
        return newest != null && timestamp < getNextDayStart(newest.getTimestamp());
    }

    /**
     * The entries of timestamp's calendar day, newest first.
     */
    public ArrayList<History> getSearchHistoryByDay(long timestamp) {
        return historyDbHelper.getHistoryBetween(getDayStart(timestamp), getNextDayStart(timestamp));
    }

    public void deleteSearchHistoryByDay(long timestamp) {
        historyDbHelper.deleteHistoryBetween(getDayStart(timestamp), getNextDayStart(timestamp));
    }

    public void deleteSingleSearchHistory(History history) {
        historyDbHelper.deleteHistory(history.getId());
    }

    /**
     * Deletes every entry of this url, as for a page that failed to load.
     */
    public void deleteSingleSearchHistory(String url) {
        historyDbHelper.deleteHistory(url);
    }

    public void deleteAllSearchHistory() {
        historyDbHelper.deleteAllHistory();
    }

    public void deleteOutdatedSearchHistoryByNumOfDays(final int days) {
        final long cutoff = System.currentTimeMillis() - days * ONE_DAY;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                historyDbHelper.deleteHistoryBefore(cutoff);
            }
        });
    }

    /**
     * Newest first.
     */
    public void sortHistory(List<History> histories) {
        Collections.sort(histories, new Comparator<History>() {
            @Override
            public int compare(History lhs, History rhs) {
                return Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
            }
        });
    }

    /**
     * At most max sites, the most visited first. Never null.
     */
    public List<MostVisited> getQuickNav(int max) {
        return historyDbHelper.getQuickNav(max);
    }

    /**
     * Tells the observers the current top sites when they differ from the ones shown.
     */
    public void updateQuickNav(Set<MostVisited> shown, int max) {
        Set<MostVisited> current = new LinkedHashSet<>(getQuickNav(max));
        if (!current.equals(shown)) {
            for (MostVisitedObserver observer : observers) {
                observer.updateMostVisited(current);
            }
        }
    }

    public boolean hasQuickNavSuggestions() {
        return !historyDbHelper.getQuickNav(1).isEmpty();
    }

    public void deleteAllQuickNav() {
        lastQuickNavUrl = null;
        historyDbHelper.deleteAllQuickNav();
    }

    public void addObserver(MostVisitedObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(MostVisitedObserver observer) {
        observers.remove(observer);
    }

    /**
     * The searches and pages whose term, title or address starts with the query, newest first
     * and each once. A search offers its term, a page its address. Answers on the UI thread.
     */
    public void getHistoricalSuggestions(final String query, final HistoricalSuggestionsListener listener) {
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, HistoricalSuggestion> suggestions = new LinkedHashMap<>();
                for (History history : historyDbHelper.getHistoryStartingWith(query, MAX_SUGGESTION_ROWS)) {
                    boolean isSearch = history.getSearchTerm().length() > 0;
                    String goTo = isSearch ? history.getSearchTerm() : history.getGoToUrl();
                    if (!suggestions.containsKey(goTo)) {
                        suggestions.put(goTo, new HistoricalSuggestion(goTo, isSearch ? goTo : history.getDisplayUrl()));
                    }
                }
                final ArrayList<HistoricalSuggestion> result = new ArrayList<>(suggestions.values());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHistoricalSuggestions(result);
                    }
                });
            }
        });
    }

    private static long getDayStart(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long getNextDayStart(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStart(timestamp));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
