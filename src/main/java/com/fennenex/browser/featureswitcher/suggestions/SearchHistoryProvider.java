/*
 * Turns past searches and pages from the history manager into suggestions. Each history response
 * clears the shared suggestions list, refills it with one SearchHistorySuggestion per entry and
 * hands that same list to the listener, so getProviderCount reflects the latest response and is 0
 * before any. Each suggestion keeps what to load and what to show, sorts by the SEARCH_HISTORY
 * priority and fills a recycled row with the favicon icon.
 */
package com.fennenex.browser.featureswitcher.suggestions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.search.history.HistoricalSuggestion;
import com.fennenex.browser.search.history.HistoricalSuggestionsListener;
import com.fennenex.browser.search.history.HistoryManager;

import java.util.ArrayList;

/**
 * Search history suggestion provider
 */
public class SearchHistoryProvider implements SuggestionProvider {

    /**
     * One list is reused across queries: a later response clears and refills the same object an
     * earlier listener was given.
     */
    ArrayList<SuggestionProvider.Suggestion> suggestions = new ArrayList<>();

    @Override
    public void getSuggestions(Context context, String query, final SuggestionProvider.SuggestionListener listener) {
        HistoryManager.getInstance(context).getHistoricalSuggestions(query, new HistoricalSuggestionsListener() {
            @Override
            public void onHistoricalSuggestions(ArrayList<HistoricalSuggestion> historicalSuggestions) {
                suggestions.clear();

                for (HistoricalSuggestion suggestion : historicalSuggestions) {
                    suggestions.add(new SearchHistorySuggestion(suggestion.getGoToQuery(), suggestion.getDisplayQuery()));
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
        // Caps the count at three: 5 history entries give 3, 2 give 2, and no response yet gives
        // 0.
        return suggestions.size() < DESIRED_DISPLAY_COUNT ? suggestions.size() : DESIRED_DISPLAY_COUNT;
    }

    private static final int DESIRED_DISPLAY_COUNT = 3;

    /**
     * A search or page from the history: goToQuery is searched for or loaded, displayQuery shown.
     */
    static class SearchHistorySuggestion implements SuggestionProvider.Suggestion {
        private final String goToQuery;
        private final String displayQuery;

        SearchHistorySuggestion(String goToQuery, String displayQuery) {
            this.goToQuery = goToQuery;
            this.displayQuery = displayQuery;
        }

        @Override
        public double getSortValue() {
            // SEARCH_HISTORY has priority 1, so every history suggestion sorts at 1.0, against 0.0
            // for web suggestions.
            return getType().getPriority();
        }

        @Override
        public String getSuggestionName() {
            // The name is the query to load, not the text shown in the row.
            return goToQuery;
        }

        @Override
        public SuggestionProviderType getType() {
            return SuggestionProviderType.SEARCH_HISTORY;
        }

        @Override
        public View inflateView(LayoutInflater inflater, View convertView, ViewGroup parent, int position) {
            // Reuses convertView when the list offers one; inflating with attachToRoot false
            // leaves adding the row to the caller.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.ntent_row_search_suggestion, parent, false);
            ((TextView) view.findViewById(R.id.suggestionTextView)).setText(displayQuery);
            ((ImageView) view.findViewById(R.id.suggestionFavicon)).setImageResource(R.drawable.ntent_icon_favicon);
            return view;
        }
    }
}
