package com.fennenex.browser.search.history;

/**
 * A most visited site. Two entries are equal when their URLs without parameters are.
 */
public class MostVisited {
    private final String url;
    private final String urlNoParams;
    private final String title;

    MostVisited(String url, String urlNoParams, String title) {
        this.url = url;
        this.urlNoParams = urlNoParams;
        this.title = title;
    }

    /**
     * The last visited URL of this site, parameters included.
     */
    public String getUrl() {
        return url;
    }

    public String getUrlNoParams() {
        return urlNoParams;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MostVisited && urlNoParams.equals(((MostVisited) o).urlNoParams);
    }

    @Override
    public int hashCode() {
        return urlNoParams.hashCode();
    }
}
