/*
 * Reports zero rating only from the brand key supports_zero_rating, with no remote flag; any
 * Exception, such as a missing key, gives false.
 */
package com.fennenex.browser.featureswitcher;

import com.fennenex.browser.utils.ApplicationHelper;

/**
 * Feature to check if zero rating is enabled
 */
public class ZeroRatingFeature implements Feature {

    @Override
    public boolean isEnabled() {
        boolean zeroRating;
        try {
            zeroRating = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_zero_rating");
        } catch (Exception ex) {
            zeroRating = false;
        }
        return zeroRating;
    }

}
