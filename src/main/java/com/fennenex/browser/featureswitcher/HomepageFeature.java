/*
 * Enables the homepage when supports_homepage is true in the brand features JSON; otherwise, and
 * also when the lookup throws an Exception, the homepage_1 Apptimize flag decides.
 */
package com.fennenex.browser.featureswitcher;

import com.apptimize.Apptimize;
import com.fennenex.browser.utils.ApplicationHelper;

public class HomepageFeature implements Feature {
    @Override
    public boolean isEnabled() {
        boolean homepage;
        try {
            homepage = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_homepage");
            if (homepage) {
                return homepage;
            }
        } catch (Exception e) {
            return Apptimize.isFeatureFlagOn("homepage_1");
        } catch (Throwable e) {
            Apptimize.isFeatureFlagOn("homepage_1");
            throw e;
        }
        homepage = Apptimize.isFeatureFlagOn("homepage_1");
        return homepage;
    }
}
