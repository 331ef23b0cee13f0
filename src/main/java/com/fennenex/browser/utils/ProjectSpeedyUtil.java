package com.fennenex.browser.utils;

import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.NtentTabModelSelector;
import com.fennenex.browser.tab.nativepage.NativePageUtils;

import org.chromium.chrome.browser.tab.Tab;
import org.json.JSONObject;

/**
 * Utility wrapper for Project Speedy, intended to be called once the native library has been initialized.
 * When the brand supports it, the homepage endpoint is launched on app launch.
 */
public class ProjectSpeedyUtil {
    /**
     * Enabled by default. The launch also needs the brand flag checked in supportsSpeedyTabs().
     */
    private boolean isEnabled = true;

    /**
     * For Project Speedy:
     * if the app-launch setting is set and the current tab isn't a native page,
     * launch the homepage endpoint and clear the setting.
     */
    private boolean launchSpeedyTab(Tab currentTab) {
        // The result is true only when the homepage endpoint was posted for launch.
        boolean hasSpeedyTab = false;
        boolean nativePage = false;
        // A null tab does nothing and leaves APP_LAUNCH set for a later call.
        if (currentTab != null) {
            nativePage = currentTab != null && NativePageUtils.isNativePage(currentTab.getUrl());

            boolean didAppLaunch = SettingsManager.getInstance().readBoolean(SettingDefinition.APP_LAUNCH);

            // Native pages are skipped, and the setting stays set so a later call can still
            // launch.
            if (didAppLaunch && !nativePage) {
                OttoBus
                        .getInstance()
                        .post(new LaunchURLEvent(
                                ApplicationHelper.getBaseApplication(),
                                SettingsManager.getInstance().readString(
                                        SettingDefinition.END_POINT_HOMEPAGE)));
                // Only launch once
                SettingsManager.getInstance().getSetting(SettingDefinition.APP_LAUNCH).set(false);
                // APP_LAUNCH is cleared right after posting, so one set of the flag gives at most
                // one launch.
                hasSpeedyTab = true;
            }
        }
        return hasSpeedyTab;
    }

    private void finishNativeInitInternal(NtentTabModelSelector selector) {
        // Both the brand flag and the runtime enabled state must hold before anything is launched.
        if (isEnabled()) {
            launchSpeedyTab(selector.getCurrentTab());
        }
    }

    /**
     * Wrapping up the tab's opening to fit within Project Speedy.
     * This guard simply ensures that the feature switch is listening to Project speedy.
     * @param tabSelector selector whose current tab is checked
     */
    public void finishNativeInit(NtentTabModelSelector tabSelector) {
        if (supportsSpeedyTabs()) {
            finishNativeInitInternal(tabSelector);
        }
    }

    private boolean supportsSpeedyTabs() {
        boolean canUseSpeedyTabs = false;
        try {
            JSONObject brandJSON = ApplicationHelper.getBrandHelper().getFeaturesJSON();
            // getBoolean throws when the key is missing or not a boolean. The catch below turns
            // that, or a null features object, into false.
            canUseSpeedyTabs = brandJSON.getBoolean("supports_project_speedy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canUseSpeedyTabs;
    }

    /**
     * Disables Project Speedy.
     */
    public void disable() {
        isEnabled = false;
    }

    /**
     * Enables Project Speedy.
     */
    public void setEnabled() {
        isEnabled = true;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
