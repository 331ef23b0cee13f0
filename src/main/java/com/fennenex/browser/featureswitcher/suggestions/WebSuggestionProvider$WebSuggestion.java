package com.fennenex.browser.featureswitcher.suggestions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;

/**
 * A search term the suggestion server offered.
 */
class WebSuggestionProvider$WebSuggestion implements SuggestionProvider.Suggestion {
    private final String text;

    WebSuggestionProvider$WebSuggestion(String text) {
        this.text = text;
    }

    @Override
    public double getSortValue() {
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
        View view = convertView != null ? convertView : inflater.inflate(R.layout.ntent_row_search_suggestion, parent, false);
        ((TextView) view.findViewById(R.id.suggestionTextView)).setText(text);
        ((ImageView) view.findViewById(R.id.suggestionFavicon)).setImageResource(R.drawable.ntent_icon_search);
        return view;
    }
}
