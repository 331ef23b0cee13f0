/*
 * Each override answers one of BrandHelper's questions about which activity class fills a given
 * screen, and returns a fixed class literal. Nothing here depends on state, so every call gives
 * the same answer for the life of the helper. The only work at construction is handing the context
 * to the base class.
 */
package com.fennenex.browser.branding;

import android.app.Activity;
import android.content.Context;

import com.fennenex.browser.ui.activity.AboutActivity;
import com.fennenex.browser.ui.activity.AddEditBookmarkActivity;
import com.fennenex.browser.ui.activity.AddEditFolderActivity;
import com.fennenex.browser.ui.activity.BaseActivity;
import com.fennenex.browser.ui.activity.BaseTabActivity;
import com.fennenex.browser.ui.activity.BookmarksActivity;
import com.fennenex.browser.ui.activity.BrowserActivity;
import com.fennenex.browser.ui.activity.BrowserOnboardingActivity;
import com.fennenex.browser.ui.activity.FeedbackActivity;
import com.fennenex.browser.ui.activity.LaunchActivityDelegate;
import com.fennenex.browser.ui.activity.PrivacySettingsActivity;
import com.fennenex.browser.ui.activity.QaSettings;
import com.fennenex.browser.ui.activity.QuickStartAddPageActivity;
import com.fennenex.browser.ui.activity.SearchHistoryActivity;
import com.fennenex.browser.ui.activity.SettingsActivity;

/**
 * The brand's screens: the browser's own activities, with its onboarding.
 */
public class BrowserBrandHelper extends BrandHelper {

    /**
     * BrowserApplication passes itself, so the context given here is the application.
     */
    public BrowserBrandHelper(Context context) {
        super(context);
    }

    @Override
    public Class<? extends BaseTabActivity> getBrowserClass() {
        // This is the only answer typed as a BaseTabActivity subclass, narrower than the rest, so
        // callers get the tab screen's members without a cast.
        return BrowserActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getQuickStartAddPageClass() {
        // Like every answer except the browser and launcher classes, this class must extend
        // BaseActivity to fit the return type.
        return QuickStartAddPageActivity.class;
    }

    @Override
    public Class<? extends Activity> getLauncherClass() {
        // Typed as any Activity rather than BaseActivity, so the launch entry point need not share
        // the base screens' class.
        return LaunchActivityDelegate.class;
    }

    @Override
    public Class<? extends BaseActivity> getSearchHistoryClass() {
        return SearchHistoryActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getAddEditFolderClass() {
        return AddEditFolderActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getAddEditBookmarkClass() {
        return AddEditBookmarkActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getAboutClass() {
        return AboutActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getSettingsClass() {
        return SettingsActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getBookmarksClass() {
        return BookmarksActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getPrivacySettingsClass() {
        return PrivacySettingsActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getFeedbackClass() {
        return FeedbackActivity.class;
    }

    @Override
    public Class<? extends BaseActivity> getQaSettingsClass() {
        return QaSettings.class;
    }

    @Override
    public Class<? extends BaseActivity> getOnboardingClass() {
        return BrowserOnboardingActivity.class;
    }
}
