/*
 * Decides whether to ask the user to make the browser the default app. A true supports_ask_default
 * value in the brand features JSON wins outright; otherwise the set_default_app Apptimize flag
 * decides. When the flag path returns true and RESET_SESSION_COUNT is set, it clears that setting
 * and sets OVERLAY_SESSION_COUNT to 0, so the reset runs once until RESET_SESSION_COUNT is set
 * true again.
 */
package com.fennenex.browser.featureswitcher;

import com.apptimize.Apptimize;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.ApplicationHelper;

public class AskDefaultAppFeature implements Feature {
    @Override
    public boolean isEnabled() {
        boolean ask_default;
        try {
            ask_default = ApplicationHelper.getBrandHelper().getFeaturesJSON().getBoolean("supports_ask_default");
            if (ask_default) {
                return ask_default;
            }
        } catch (Throwable e) {
            ask_default = Apptimize.isFeatureFlagOn("set_default_app");
            if (ask_default && SettingsManager.getInstance().readBoolean(SettingDefinition.RESET_SESSION_COUNT)) {
                SettingsManager.getInstance().getSetting(SettingDefinition.RESET_SESSION_COUNT).set(false);
                SettingsManager.getInstance().getSetting(SettingDefinition.OVERLAY_SESSION_COUNT).set(0);
            }
            return ask_default;
        }
        // Not enabled by the brand, fall back to the Apptimize flag
        ask_default = Apptimize.isFeatureFlagOn("set_default_app");
        if (ask_default && SettingsManager.getInstance().readBoolean(SettingDefinition.RESET_SESSION_COUNT)) {
            SettingsManager.getInstance().getSetting(SettingDefinition.RESET_SESSION_COUNT).set(false);
            SettingsManager.getInstance().getSetting(SettingDefinition.OVERLAY_SESSION_COUNT).set(0);
        }
        return ask_default;
    }
}
