/*
 * Watches both the URL and title fields. On each change it may hide the URL field when that field
 * holds the search endpoint, then refreshes the save button state.
 */
package com.fennenex.browser.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

class QuickStartUrlTextWatcher implements TextWatcher {
    final QuickStartAddPageActivity activity;

    QuickStartUrlTextWatcher(QuickStartAddPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String searchQueryUrl = SettingsManager.getInstance().readString(
                SettingDefinition.END_POINT_SEARCH);

        // One watcher serves both fields, so a change counts as a URL edit when the URL field's
        // text equals s; a title edit with identical text also passes.
        if (activity.mUrlEt.getText().toString().equals(s.toString())) {
            // This check is case-sensitive and only hides the field; it never shows it again.
            if (activity.mUrlEt.getText().toString().contains(searchQueryUrl))
                activity.mUrlEt.setVisibility(View.INVISIBLE);
        }
        activity.updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
