/*
 * Enables TV channels when supports_tv_channels_unreal is true in the brand features JSON;
 * otherwise, and also when the lookup throws an Exception, the tvchannels Apptimize flag decides.
 */
package com.fennenex.browser.featureswitcher;

import com.apptimize.Apptimize;
import com.fennenex.browser.utils.ApplicationHelper;

public class TvChannelsFeature implements Feature{
    @Override
    public boolean isEnabled() {
        boolean tvChannels;
        try {
            tvChannels = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_tv_channels_unreal");
            if (tvChannels) {
                return tvChannels;
            }
        } catch (Exception ex) {
            return (Apptimize.isFeatureFlagOn("tvchannels"));
        } catch (Throwable ex) {
            Apptimize.isFeatureFlagOn("tvchannels");
            throw ex;
        }
        tvChannels = (Apptimize.isFeatureFlagOn("tvchannels"));
        return tvChannels;
    }
}
