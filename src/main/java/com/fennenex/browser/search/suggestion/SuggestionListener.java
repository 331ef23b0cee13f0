package com.fennenex.browser.search.suggestion;

import java.util.ArrayList;

/**
 * Answer to SuggestionManager.getSearchSuggestions, called on the UI thread.
 */
public interface SuggestionListener {
    void onSuggestionResponse(ArrayList<String> suggestions);

    void onError(String message);
}
