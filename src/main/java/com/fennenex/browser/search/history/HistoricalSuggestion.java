package com.fennenex.browser.search.history;

/**
 * A history entry offered while typing: the text to search or load, and the text to show.
 */
public class HistoricalSuggestion {
    private final String goToQuery;
    private final String displayQuery;

    HistoricalSuggestion(String goToQuery, String displayQuery) {
        this.goToQuery = goToQuery;
        this.displayQuery = displayQuery;
    }

    public String getGoToQuery() {
        return goToQuery;
    }

    public String getDisplayQuery() {
        return displayQuery;
    }
}
