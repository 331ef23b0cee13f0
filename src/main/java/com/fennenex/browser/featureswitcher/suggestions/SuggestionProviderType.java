package com.fennenex.browser.featureswitcher.suggestions;

/**
 * Suggestion provider types enum.
 * <p/>
 * Priority exists to sort the providers and see which ones have priority over which
 * priority field is used to sort the suggestion providers inside the aggregated provider
 * <p/>
 * Provider class is used when instantiating new providers through the newInstance method
 */
public enum SuggestionProviderType {
    /**
     * Higher priority sorts first inside AggregateSuggestionsProvider, so AGGREGATE at -100 would
     * come last.
     */
    AGGREGATE(-100, AggregateSuggestionsProvider.class),
    WEB(0, WebSuggestionProvider.class),
    SEARCH_HISTORY(1, SearchHistoryProvider.class);

    private int priority;
    private Class<? extends SuggestionProvider> providerClass;

    SuggestionProviderType(int priority, Class<? extends SuggestionProvider> providerClass) {
        this.priority = priority;
        this.providerClass = providerClass;
    }

    /**
     * @return a new instance of the current provider type
     */
    public final SuggestionProvider newInstance() {
        try {
            // Class.newInstance needs an accessible no-argument constructor.
            // AggregateSuggestionsProvider has none, so AGGREGATE ends in the RuntimeException
            // below.
            return providerClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after one of the reflective failures above.
        throw new RuntimeException("Unable to consruct provider for " + this);
    }

    public final int getPriority() {
        return priority;
    }
}
