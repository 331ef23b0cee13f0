/*
 * Enables video feeds when supports_video_feed is true in the brand features JSON; otherwise, and
 * also when the lookup throws an Exception, the dailymotion Apptimize flag decides.
 */
package com.fennenex.browser.featureswitcher;

import com.apptimize.Apptimize;
import com.fennenex.browser.utils.ApplicationHelper;

public class VideoFeedsFeature implements Feature {
    @Override
    public boolean isEnabled() {
        boolean videoFeeds;
        try {
            videoFeeds = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_video_feed");
            if (videoFeeds) {
                return videoFeeds;
            }
        } catch (Exception e) {
            return Apptimize.isFeatureFlagOn("dailymotion");
        } catch (Throwable e) {
            Apptimize.isFeatureFlagOn("dailymotion");
            throw e;
        }
        videoFeeds = Apptimize.isFeatureFlagOn("dailymotion");
        return videoFeeds;
    }
}
