package com.fennenex.browser.featureswitcher.suggestions;

/**
 * The item type HomeNativePage names for its search box list; the list is filled with
 * SuggestionProvider.Suggestion rows, and no member of this type is read.
 */
public class SuggestionItem {
}
