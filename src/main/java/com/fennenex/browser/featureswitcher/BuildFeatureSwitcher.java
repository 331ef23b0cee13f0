package com.fennenex.browser.featureswitcher;

import com.fennenex.browser.featureswitcher.suggestions.AggregateSuggestionsProvider;
import com.fennenex.browser.featureswitcher.suggestions.SuggestionProvider;
import com.fennenex.browser.featureswitcher.suggestions.SuggestionProviderType;

import java.util.EnumSet;

/**
 * The providers this build uses.
 */
public final class BuildFeatureSwitcher {

    private BuildFeatureSwitcher() {
    }

    /**
     * The search box's suggestions: search history first, then the web.
     */
    public static SuggestionProvider getOmnibarProvider() {
        return new AggregateSuggestionsProvider(EnumSet.of(SuggestionProviderType.WEB, SuggestionProviderType.SEARCH_HISTORY));
    }
}
