/*
 * Walks the first-run path from start to finish. A terms screen in LaunchActivityDelegate can show
 * the terms text and return to itself on back. Accepting the terms records TOC_LAST_ACCEPT_TIME
 * and starts BrowserOnboardingActivity, and the onboarding pages end by starting BrowserActivity
 * and setting ONBOARDING_SHOWN. Each test launches the delegate again after a step to show that
 * the saved settings skip the screens already seen. Started activities are read from Robolectric's
 * queue, so each started() call consumes the next intent in order.
 */
package com.fennenex.browser.ui.activity;

import android.content.Intent;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void termsLandingShowsTheTermsBackReturnsAndAcceptingGoesOnFromThenOn() throws Exception {
        LaunchActivityDelegate launcher = launcher();
        // Not finishing shows the terms screen is shown, not skipped, on this fresh launch.
        assertFalse(launcher.isFinishing());
        Host.find(Host.lay(launcher), "termsUseLink").performClick();
        Host.settle(launcher);
        assertNotNull(Host.find(Host.lay(launcher), "ntentTermsBody"));
        launcher.onBackPressed();
        Host.settle(launcher);
        // Back hides the terms body but stays on the terms screen, because the accept button is
        // still found and tapped next.
        assertNull(Host.find(Host.lay(launcher), "ntentTermsBody"));

        // before is taken just ahead of the tap, so the stored acceptance time must be at least
        // that value; for example, before 1000 and a saved 1003 passes.
        long before = System.currentTimeMillis();
        Host.find(Host.lay(launcher), "termsAcceptButton").performClick();
        Host.settle(launcher);
        assertTrue(SettingsManager.getInstance().readLong(SettingDefinition.TOC_LAST_ACCEPT_TIME) >= before);
        assertTrue(launcher.isFinishing());
        assertEquals(BrowserOnboardingActivity.class.getName(), started().getComponent().getClassName());

        // With the terms accepted and onboarding not yet done, a second launch finishes at once
        // and goes straight to onboarding.
        launcher = launcher();
        assertTrue(launcher.isFinishing());
        assertEquals(BrowserOnboardingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void onboardingPagesThroughToTheBrowserAndIsNotShownAgain() throws Exception {
        Host.find(Host.lay(launcher()), "termsAcceptButton").performClick();
        // The onboarding activity is built from the intent the accept tap started, so it receives
        // the same extras.
        BrowserOnboardingActivity onboarding = Robolectric.buildActivity(BrowserOnboardingActivity.class, started()).setup().get();
        String[] titles = onboarding.getResources().getStringArray(R.array.ntent_onboarding_titles);
        // Each button tap moves one page. Before every tap the loop checks that the pager is on
        // that page and that nothing has been started, so only the last tap starts the browser.
        for (int page = 0; page < titles.length; page++) {
            Host.settle(onboarding);
            assertEquals(page, onboarding.onboardingViewpager.getCurrentItem());
            assertNotNull(Host.find(Host.lay(onboarding), "onboardingPageTitle"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            Host.find(Host.lay(onboarding), "onboardingPageButton").performClick();
        }
        assertEquals(BrowserActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        assertTrue(SettingsManager.getInstance().readBoolean(SettingDefinition.ONBOARDING_SHOWN));

        assertTrue(launcher().isFinishing());
        assertEquals(BrowserActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Builds and sets up the delegate from the launcher intent, then settles it so any activity it
     * starts on launch is already in the queue when started() reads it.
     */
    private static LaunchActivityDelegate launcher() throws Exception {
        LaunchActivityDelegate launcher = Robolectric.buildActivity(LaunchActivityDelegate.class, Host.launcher()).setup().get();
        Host.settle(launcher);
        return launcher;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
