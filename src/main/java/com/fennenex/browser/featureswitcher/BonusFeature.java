package com.fennenex.browser.featureswitcher;

import com.fennenex.browser.utils.ApplicationHelper;

/**
 * Feature to check if the bonus (achievements) platform is enabled
 */
public class BonusFeature implements Feature {

    @Override
    public boolean isEnabled() {
        boolean bonus;
        try {
            // Any failure to read the brand flag disables the feature.
            bonus = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_bonus");
        } catch (Exception ex) {
            bonus = false;
        }
        return bonus;
    }

}
