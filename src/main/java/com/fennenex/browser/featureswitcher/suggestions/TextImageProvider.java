package com.fennenex.browser.featureswitcher.suggestions;

/**
 * Text typed with FORCED_PREFIX in front is searched for even when it reads as an address.
 */
public interface TextImageProvider {
    String FORCED_PREFIX = "?";
}
