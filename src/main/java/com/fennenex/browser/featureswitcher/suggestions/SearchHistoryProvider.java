package com.fennenex.browser.featureswitcher.suggestions;

import android.content.Context;

import com.fennenex.browser.search.history.HistoricalSuggestion;
import com.fennenex.browser.search.history.HistoricalSuggestionsListener;
import com.fennenex.browser.search.history.HistoryManager;

import java.util.ArrayList;

/**
 * Search history suggestion provider
 */
public class SearchHistoryProvider implements SuggestionProvider {

    /**
     * Reused across queries. It is cleared and refilled on every result, and this same instance
     * goes to the listener, so anyone holding it sees later contents.
     */
    ArrayList<SuggestionProvider.Suggestion> suggestions = new ArrayList<>();

    @Override
    public void getSuggestions(Context context, String query, final SuggestionProvider.SuggestionListener listener) {
        HistoryManager.getInstance(context).getHistoricalSuggestions(query, new HistoricalSuggestionsListener() {
            @Override
            public void onHistoricalSuggestions(ArrayList<HistoricalSuggestion> historicalSuggestions) {
                suggestions.clear();

                for (HistoricalSuggestion suggestion : historicalSuggestions) {
                    suggestions.add(new SearchHistoryProvider$SearchHistorySuggestion(suggestion.getGoToQuery(), suggestion.getDisplayQuery()));
                }

                listener.onSuggestions(suggestions);
            }
        });
    }

    @Override
    public SuggestionProviderType getProviderType() {
        return SuggestionProviderType.SEARCH_HISTORY;
    }

    @Override
    public int getProviderCount() {
        // At most 3, and 0 before any result. Reflects the most recent result, whichever query
        // produced it.
        return suggestions.size() < DESIRED_DISPLAY_COUNT ? suggestions.size() : DESIRED_DISPLAY_COUNT;
    }

    private static final int DESIRED_DISPLAY_COUNT = 3;
}
