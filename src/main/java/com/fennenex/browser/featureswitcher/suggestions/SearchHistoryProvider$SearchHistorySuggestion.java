package com.fennenex.browser.featureswitcher.suggestions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;

/**
 * A search or page from the history: goToQuery is searched for or loaded, displayQuery shown.
 */
class SearchHistoryProvider$SearchHistorySuggestion implements SuggestionProvider.Suggestion {
    private final String goToQuery;
    private final String displayQuery;

    SearchHistoryProvider$SearchHistorySuggestion(String goToQuery, String displayQuery) {
        this.goToQuery = goToQuery;
        this.displayQuery = displayQuery;
    }

    @Override
    public double getSortValue() {
        return getType().getPriority();
    }

    @Override
    public String getSuggestionName() {
        return goToQuery;
    }

    @Override
    public SuggestionProviderType getType() {
        return SuggestionProviderType.SEARCH_HISTORY;
    }

    @Override
    public View inflateView(LayoutInflater inflater, View convertView, ViewGroup parent, int position) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.ntent_row_search_suggestion, parent, false);
        ((TextView) view.findViewById(R.id.suggestionTextView)).setText(displayQuery);
        ((ImageView) view.findViewById(R.id.suggestionFavicon)).setImageResource(R.drawable.ntent_icon_favicon);
        return view;
    }
}
