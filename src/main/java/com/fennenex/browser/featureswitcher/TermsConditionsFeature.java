package com.fennenex.browser.featureswitcher;

import com.fennenex.browser.utils.ApplicationHelper;

/**
 * Feature to check if terms and conditions should be shown
 */
public class TermsConditionsFeature implements Feature {

    @Override
    public boolean isEnabled() {
        boolean tcs;
        try {
            tcs = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_tcs");
        } catch (Exception ex) {
            // Unlike the other brand flags, a failed lookup defaults to showing terms.
            tcs = true;
        }
        return tcs;
    }

}
