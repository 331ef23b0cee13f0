/*
 * Enables voice search when the brand key supports_voice is true or, failing that, the voicesearch
 * Apptimize flag is on. An Exception on the brand lookup counts as false, and devices below
 * Lollipop always get false.
 */
package com.fennenex.browser.featureswitcher;

import android.os.Build;

import com.apptimize.Apptimize;
import com.fennenex.browser.utils.ApplicationHelper;

public class VoiceFeature implements Feature {
    @Override
    public boolean isEnabled() {
        boolean voice;
        try {
            voice = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_voice");
        } catch (Exception ex) {
            voice = false;
        } catch (Throwable ex) {
            Apptimize.isFeatureFlagOn("voicesearch");
            throw ex;
        }
        // Not enabled by the brand, fall back to the Apptimize flag
        if (!voice) {
            voice = Apptimize.isFeatureFlagOn("voicesearch");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            voice = false;
        }
        return voice;
    }
}
