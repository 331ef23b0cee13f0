package com.fennenex.browser.search.history;

import java.util.ArrayList;

/**
 * Answer to HistoryManager.getHistoricalSuggestions, called on the UI thread.
 */
public interface HistoricalSuggestionsListener {
    void onHistoricalSuggestions(ArrayList<HistoricalSuggestion> historicalSuggestions);
}
