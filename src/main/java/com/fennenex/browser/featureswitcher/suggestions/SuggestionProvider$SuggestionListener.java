package com.fennenex.browser.featureswitcher.suggestions;

import java.util.List;

public interface SuggestionProvider$SuggestionListener {
    /**
     * The list may be null. The aggregate provider sends null for an empty query.
     */
    void onSuggestions(List<SuggestionProvider$Suggestion> list);
    void onError(String error);
}
