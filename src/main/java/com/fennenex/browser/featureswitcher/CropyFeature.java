/*
 * Reports cropy support only from the brand key supports_cropy; any Exception, such as a missing
 * key, gives false, and no remote flag is consulted.
 */
package com.fennenex.browser.featureswitcher;

import com.fennenex.browser.utils.ApplicationHelper;

/**
 * Feature to check if cropy is enabled
 */
public class CropyFeature implements Feature {

    @Override
    public boolean isEnabled() {
        boolean cropy;
        try {
            cropy = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_cropy");
        } catch (Exception ex) {
            cropy = false;
        }
        return cropy;
    }

}
