/*
 * Decides at launch whether to show the terms screens or forward straight to onboarding or the
 * browser. When the last acceptance predates the last terms update and the feature is on, a
 * landing fragment is shown. Its callbacks either swap in the full terms fragment (showTerms) or
 * accept (termsAccepted), which stores the acceptance time, records analytics, fetches endpoints
 * and forwards. Each forward goes through the overridden startActivity, which copies the launching
 * intent's extras, action and data, and then this activity finishes without an animation.
 */
package com.fennenex.browser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.config.ConfigManager;
import com.fennenex.browser.features.balancecheck.MSISDNHelper;
import com.fennenex.browser.featureswitcher.Features;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.ui.fragment.TermsConditionsFragment;
import com.fennenex.browser.ui.fragment.TermsFragmentCallback;
import com.fennenex.browser.ui.fragment.TermsLandingFragment;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.IntentUtils;

/**
 * It just show the terms and conditions if not previously accepted and launch the onboarding or browser activity.
 * The show terms and conditions activity is encapsulated on two fragments:
 * 1. TermsLandingFragment
 * 2. TermsConditionsFragment
 */
@ContentView("ntent_activity_launch_delegate")
public class LaunchActivityDelegate extends BaseActivity implements TermsFragmentCallback {

    /**
     * Static, so it keeps its value across instances in the same process. It records whether the
     * full terms were opened and is reported when they are accepted.
     */
    private static boolean isTermsShown = false;

    @InjectView("termsFragmentHolder")
    FrameLayout fragmentHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTOSUpdated() && Features.supportsTCS()) {
            // The tag lookup keeps a second landing fragment from being added when the activity is
            // recreated and the fragment manager has restored the existing one.
            if ((getSupportFragmentManager().findFragmentByTag("TermsLandingFragment")) == null) {
                TermsLandingFragment termsLandingFragment = new TermsLandingFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.termsFragmentHolder, termsLandingFragment, "TermsLandingFragment");
                transaction.commit();
            }
        } else {
            // finish with overridePendingTransition(0, 0) removes this activity without a visible
            // transition once the next screen has started.
            launchOnboardingOrBrowserActivity();
            finish();
            overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back from the full terms returns to the landing fragment instead of leaving; from the
        // landing fragment it falls through to the default behaviour.
        final Fragment termsConditionsFragment = getSupportFragmentManager().findFragmentByTag("TermsConditionsFragment");
        if (null != termsConditionsFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.termsFragmentHolder, new TermsLandingFragment(), "TermsLandingFragment");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.commit();
            return;
        }

        super.onBackPressed();
    }

    private void launchOnboardingOrBrowserActivity() {

        Intent newLaunchIntent;

        if (!hasOnboardingBeenShown()) {
            newLaunchIntent = ApplicationHelper.getBrandHelper().createOnboardingIntent();
        } else {
            newLaunchIntent = ApplicationHelper.getBrandHelper().createBrowserIntent();
        }

        startActivity(newLaunchIntent);
    }

    private boolean isTOSUpdated() {
        // True when the stored acceptance time is at or after the last terms update. For example,
        // accepted at 1000 and updated at 2000 gives false, so the terms are shown again.
        return SettingsManager.getInstance().readLong(SettingDefinition.TOC_LAST_ACCEPT_TIME) >= SettingsManager.getInstance().readLong(SettingDefinition.TOC_LAST_UPDATED_TIME);
    }

    private boolean hasOnboardingBeenShown() {
        // A null onboarding intent from the brand helper counts as already shown, so a brand
        // without onboarding goes straight to the browser.
        return SettingsManager.getInstance().readBoolean(SettingDefinition.ONBOARDING_SHOWN) || ApplicationHelper.getBrandHelper().createOnboardingIntent() == null;
    }

    @Override
    public void startActivity(Intent startedIntent) {
        // Propagate extras, action and data of the launching intent
        // to the started activity.

        Intent intent = IntentUtils.sanitizeIntent(getIntent());
        // Every startActivity call from this activity passes through here. The launch intent is
        // run through IntentUtils.sanitizeIntent before its extras, action and data are copied, so
        // what launched the app reaches the next screen; CLEAR_TOP closes any activities above an
        // existing instance of the target.
        startedIntent.putExtras(intent);
        startedIntent.setAction(intent.getAction());
        startedIntent.setData(intent.getData());
        startedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        super.startActivity(startedIntent);
    }

    @Override
    public void termsAccepted() {
        LocalyticsManager.getInstance(this);
        LocalyticsManager.termsAndConditions(isTermsShown);
        final AnalyticsModel analyticsModel = Analytics.EVENT_TERMS_AND_CONDITIONS_ACCEPTED.createEvent(isTermsShown ? "Yes" : "No");
        AnalyticsManager.getInstance(getApplicationContext()).addTestEvent(analyticsModel);

        MSISDNHelper.DEBUG_FORCE_MSISDN(this);
        // Storing the acceptance time before forwarding makes isTOSUpdated true on later launches,
        // until the terms update time moves past it.
        SettingsManager.getInstance().getSetting(SettingDefinition.TOC_LAST_ACCEPT_TIME).set(System.currentTimeMillis());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        ConfigManager.getInstance(this).fetchEndpoints(null, displayMetrics.densityDpi);
        launchOnboardingOrBrowserActivity();
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void showTerms() {
        // Set before the swap so that a later termsAccepted reports "Yes".
        isTermsShown = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.termsFragmentHolder, new TermsConditionsFragment(), "TermsConditionsFragment");
        transaction.commit();
    }
}
