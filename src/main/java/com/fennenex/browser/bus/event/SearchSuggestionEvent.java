/*
 * Bus event extending ImmediateEvent that pairs the typed text with a suggestion list; both are
 * stored exactly as passed in.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.ImmediateEvent;
import com.fennenex.browser.featureswitcher.suggestions.SuggestionProvider.Suggestion;

import java.util.List;

public class SearchSuggestionEvent extends ImmediateEvent {

    private final String typedText;
    private final List<Suggestion> suggestions;

    public SearchSuggestionEvent(String typedText, List<Suggestion> suggestions) {
        this.typedText = typedText;
        this.suggestions = suggestions;
    }

    public String getTypedText() {
        return typedText;
    }

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * Only a null list means no results; an empty list still counts as having results here.
     */
    public boolean hasResults() {
        return suggestions != null;
    }

}
