package com.fennenex.browser.featureswitcher.suggestions;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is responsible for issuing the requests to all other suggestion providers,
 * receiving their results and sorting and counting them to return the final aggregated list
 * of suggestions.
 */
public class AggregateSuggestionsProvider implements SuggestionProvider {

    private ArrayList<SuggestionProvider> suggestionProviders;
    private Comparator<SuggestionProvider.Suggestion> suggestionComparator = new Comparator<SuggestionProvider.Suggestion>() {
        @Override
        public int compare(SuggestionProvider.Suggestion lhs, SuggestionProvider.Suggestion rhs) {
            // Orders by descending sort value. Equal values compare as 0.
            return lhs.getSortValue() < rhs.getSortValue() ? 1 :
                    (lhs.getSortValue() == rhs.getSortValue() ? 0 : -1);
        }
    };
    private String currentQuery;

    /**
     * Builds one provider per requested type and orders them by descending priority, so
     * SEARCH_HISTORY (1) fills slots before WEB (0).
     */
    public AggregateSuggestionsProvider(EnumSet<SuggestionProviderType> providerTypeEnumSet) {
        suggestionProviders = new ArrayList<>();
        for (SuggestionProviderType providerType : providerTypeEnumSet) {
            suggestionProviders.add(providerType.newInstance());
        }
        Collections.sort(suggestionProviders, new Comparator<SuggestionProvider>() {
            @Override
            public int compare(SuggestionProvider lhs, SuggestionProvider rhs) {
                // The higher the priority of a provider the higher its suggestions rank
                final int lhsPriority = lhs.getProviderType().getPriority();
                final int rhsPriority = rhs.getProviderType().getPriority();
                return lhsPriority < rhsPriority ? 1 :
                        (lhsPriority == rhsPriority ? 0 : -1);
            }
        });
    }

    @Override
    public void getSuggestions(Context context, final String query, final SuggestionProvider.SuggestionListener listener) {
        // Record the query first. aggregateSuggestions uses it to drop results of older queries
        // that finish later.
        synchronized (this) {
            currentQuery = query;
        }
        // An empty query skips all providers and reports null instead of a list.
        if (query.length() > 0) {
            final HashMap<SuggestionProvider, List<SuggestionProvider.Suggestion>> providerResultsCache = new HashMap<>();
            // Counts down once per response. The response that reaches 0 triggers
            // aggregation on whichever thread delivered it. Errors are forwarded as they come and
            // count down as an empty list. With no providers, nothing is ever reported.
            final AtomicInteger atomicInteger = new AtomicInteger(suggestionProviders.size());
            for (final SuggestionProvider provider : suggestionProviders) {
                provider.getSuggestions(context, query, new SuggestionProvider.SuggestionListener() {
                    @Override
                    public void onSuggestions(List<SuggestionProvider.Suggestion> suggestions) {
                        // Providers may answer on different threads, so writes to the shared map
                        // are locked.
                        synchronized (providerResultsCache) {
                            providerResultsCache.put(provider, suggestions);
                        }
                        if (atomicInteger.decrementAndGet() == 0) {
                            aggregateSuggestions(query, listener, providerResultsCache);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        listener.onError(message);
                        onSuggestions(new LinkedList<SuggestionProvider.Suggestion>());
                    }
                });
            }
        } else {
            listener.onSuggestions(null);
        }
    }

    final void aggregateSuggestions(String query, SuggestionProvider.SuggestionListener listener, HashMap<SuggestionProvider, List<SuggestionProvider.Suggestion>> providerResultsCache) {
        synchronized (this) {
            // A newer query was issued meanwhile, so these results are stale and are dropped.
            if (!query.equals(currentQuery)) {
                return;
            }
        }

        final List<SuggestionProvider.Suggestion> aggregatedSuggestions = new LinkedList<>();
        for (SuggestionProvider provider : suggestionProviders) {
            // The total is capped at MAX_PROVIDER_COUNT, which is 5.
            if (aggregatedSuggestions.size() >= getProviderCount()) {
                break;
            }
            // Each provider offers a maximum of suggestions
            int missingSuggestions = provider.getProviderCount();

            // In case missing suggestions count would be higher than desired, reduce the count
            if (aggregatedSuggestions.size() + missingSuggestions > getProviderCount()) {
                // Example: history offers 3 and web offers 5. History adds 3, then web is cut to 5
                // - 3 = 2.
                missingSuggestions = getProviderCount() - aggregatedSuggestions.size();
            }

            List<SuggestionProvider.Suggestion> suggestionList = providerResultsCache.get(provider);

            // In case missing suggestions is greater than the provider has to offer
            // adjust the count to what the provider has
            if (missingSuggestions > suggestionList.size()) {
                // Example: if this provider's latest response holds 1 item and 2 were allowed,
                // only 1 is taken.
                missingSuggestions = suggestionList.size();
            }

            for (int i = 0; i < missingSuggestions; i++) {
                aggregatedSuggestions.add(suggestionList.get(i));
            }
        }
        // The listener gets a new list, and the providers' own lists are only read.
        listener.onSuggestions(aggregatedSuggestions);
    }

    @Override
    public SuggestionProviderType getProviderType() {
        return SuggestionProviderType.AGGREGATE;
    }

    @Override
    public int getProviderCount() {
        return MAX_PROVIDER_COUNT;
    }

    private static final int MAX_PROVIDER_COUNT = 5;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AggregateSuggestionsProvider {");
        for (SuggestionProvider provider : suggestionProviders) {
            builder.append(provider.toString());
        }
        return builder.append('}').toString();
    }
}
