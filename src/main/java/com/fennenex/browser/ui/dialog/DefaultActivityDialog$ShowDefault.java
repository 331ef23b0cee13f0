package com.fennenex.browser.ui.dialog;

/**
 * Callbacks the host activity must implement; onAttach casts the activity to this.
 */
public interface DefaultActivityDialog$ShowDefault {
    void showAskDefault();

    void showClearDefaultSettings();
}
