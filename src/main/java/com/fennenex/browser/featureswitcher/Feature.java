package com.fennenex.browser.featureswitcher;

/**
 * A feature switch; Features asks each one on every check.
 */
public interface Feature {
    boolean isEnabled();
}
