/*
 * Wraps each search term returned by the suggestion manager in a WebSuggestion and passes the list
 * to the listener. Each response builds a fresh list and also stores it in currentSuggestions,
 * which getProviderCount reads to report how many of the latest results to show, at most five.
 * Errors are forwarded without any list, so a caller waiting for a list gets none for that
 * request.
 */
package com.fennenex.browser.featureswitcher.suggestions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.search.suggestion.SuggestionManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Provider responsible for getting suggestions from the server.
 */
public class WebSuggestionProvider implements SuggestionProvider {

    /**
     * Null until the first response arrives; each later response replaces it.
     */
    List<SuggestionProvider.Suggestion> currentSuggestions;

    @Override
    public void getSuggestions(Context context, String query, final SuggestionProvider.SuggestionListener listener) {
        SuggestionManager.getInstance().getSearchSuggestions(query, new com.fennenex.browser.search.suggestion.SuggestionListener() {
            @Override
            public void onSuggestionResponse(ArrayList<String> result) {
                // A new list per response, so lists already handed out are not changed by later
                // queries.
                List<SuggestionProvider.Suggestion> suggestions = currentSuggestions = new LinkedList<>();
                for (String suggestion : result) {
                    suggestions.add(new WebSuggestion(suggestion));
                }
                listener.onSuggestions(suggestions);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    @Override
    public SuggestionProviderType getProviderType() {
        return SuggestionProviderType.WEB;
    }

    @Override
    public int getProviderCount() {
        if (currentSuggestions == null) {
            return 0;
        } else {
            // For example, 8 terms give 5, 3 give 3, and an empty response gives 0.
            return currentSuggestions.size() < DISPLAY_COUNT ? currentSuggestions.size() : DISPLAY_COUNT;
        }
    }

    @Override
    public String toString() {
        return getProviderType().toString();
    }

    private static final int DISPLAY_COUNT = 5;

    /**
     * A search term the suggestion server offered.
     */
    static class WebSuggestion implements SuggestionProvider.Suggestion {
        private final String text;

        WebSuggestion(String text) {
            this.text = text;
        }

        @Override
        public double getSortValue() {
            // WEB has priority 0, so every web suggestion sorts at 0.0.
            return getType().getPriority();
        }

        @Override
        public String getSuggestionName() {
            return text;
        }

        @Override
        public SuggestionProviderType getType() {
            return SuggestionProviderType.WEB;
        }

        @Override
        public View inflateView(LayoutInflater inflater, View convertView, ViewGroup parent, int position) {
            // Uses the same row layout as history suggestions, but with the search icon instead of
            // the favicon icon.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.ntent_row_search_suggestion, parent, false);
            ((TextView) view.findViewById(R.id.suggestionTextView)).setText(text);
            ((ImageView) view.findViewById(R.id.suggestionFavicon)).setImageResource(R.drawable.ntent_icon_search);
            return view;
        }
    }
}
