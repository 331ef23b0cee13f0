package com.fennenex.browser.settings;

/**
 * Records choices the user made outside the settings screens.
 */
public class UserChoiceSetter {

    /**
     * Whether the user dismissed or cleared the voice input.
     */
    public static void setVoiceSearchCancelled(boolean cancelled) {
        SettingsManager.getInstance().getSetting(SettingDefinition.VOICE_SEARCH_CANCELLED).set(cancelled);
    }
}
