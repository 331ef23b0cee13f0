package com.fennenex.browser.search.history;

/**
 * One visited page or search. The search term is "" for a page that was not a search.
 */
public class History {
    private final long id;
    private final String goToUrl;
    private final String title;
    private final String searchTerm;
    private final String displayUrl;
    private final long timestamp;

    History(long id, String goToUrl, String title, String searchTerm, String displayUrl, long timestamp) {
        this.id = id;
        this.goToUrl = goToUrl;
        this.title = title;
        this.searchTerm = searchTerm;
        this.displayUrl = displayUrl;
        this.timestamp = timestamp;
    }

    long getId() {
        return id;
    }

    public String getGoToUrl() {
        return goToUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * The URL without scheme, "www." and "m.".
     */
    public String getDisplayUrl() {
        return displayUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
