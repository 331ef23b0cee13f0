/*
 * Privacy settings screen built on SettingsActivity. It supplies the title, turns the caret on and
 * lists allow cookies, do-not-track, search suggestions and third-party cookies in that order,
 * with no extra views.
 */
package com.fennenex.browser.ui.activity;

import android.view.ViewGroup;

import com.fennenex.browser.R;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.settings.SettingDefinition;

import java.util.LinkedList;
import java.util.List;

@ContentView("ntent_activity_settings")
public class PrivacySettingsActivity extends SettingsActivity {

    @Override
    protected boolean shouldShowCaret() {
        return true;
    }

    @Override
    protected int getBreadCrumbResource() {
        return super.getBreadCrumbResource();
    }

    @Override
    protected int getTitleNameResource() {
        return R.string.ntent_settings_privacy;
    }

    @Override
    protected List<SettingDefinition> getSettings() {
        List<SettingDefinition> settings = new LinkedList<>();
        settings.add(SettingDefinition.ALLOW_COOKIES);
        settings.add(SettingDefinition.REQUEST_DO_NOT_TRACK);
        settings.add(SettingDefinition.SHOW_SEARCH_SUGGESTIONS);
        settings.add(SettingDefinition.ALLOW_THIRD_PARTY_COOKIES);
        return settings;
    }

    @Override
    protected void addExtraElements(ViewGroup holder) {
    }
}
