package com.fennenex.browser.featureswitcher.suggestions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A source of suggestions for typed text.
 */
public interface SuggestionProvider {

    void getSuggestions(Context context, String query, SuggestionListener listener);

    SuggestionProviderType getProviderType();

    /**
     * The number of suggestions this provider contributes.
     */
    int getProviderCount();

    interface Suggestion {
        double getSortValue();

        /**
         * The text to search for or load.
         */
        String getSuggestionName();

        SuggestionProviderType getType();

        View inflateView(LayoutInflater inflater, View convertView, ViewGroup parent, int position);
    }

    interface SuggestionListener {
        /**
         * The list may be null. The aggregate provider sends null for an empty query.
         */
        void onSuggestions(List<Suggestion> list);
        void onError(String error);
    }

    /**
     * How a search was started, as Utils.performSearch records it.
     */
    enum SuggestionType {
        NON_CLICKABLE(0);

        private final int value;

        SuggestionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
