package com.fennenex.browser.notification;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.ui.activity.FeedbackActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHelperTest {

    @Test
    public void aFeedbackLinkOpensFeedbackAsAComplaintWithoutScreenshotAndACrashReopensIt() throws Exception {
        // Host.launch gets a VIEW intent here, so the link itself is what starts the app.
        Activity feedback = Host.launch(link("fennenex://feedback?complaint=true"));
        assertTrue(feedback instanceof FeedbackActivity);
        assertTrue(((CheckBox) Host.find(Host.lay(feedback), "complaint_cb")).isChecked());
        CompoundButton screenshot = (CompoundButton) Host.find(Host.lay(feedback), "ntent_feedback_screenshot_switch");
        assertFalse(screenshot.isChecked());
        // Unchecked and not clickable, so the complaint cannot be switched over to include a
        // screenshot.
        assertFalse(screenshot.isClickable());

        // After a crash, the next start opens feedback as a complaint.
        DeepLinkHelper.setLaunchFeedback(true);
        // The launcher intent carries no data, so only the flag can send this start to feedback.
        feedback = Host.launch(Host.launcher());
        assertTrue(feedback instanceof FeedbackActivity);
        assertTrue(((CheckBox) Host.find(Host.lay(feedback), "complaint_cb")).isChecked());
    }

    @Test
    public void aPromptDefaultLinkAsksAgainInTheRunningBrowser() throws Exception {
        // Makes http links resolve to the system package, which is how Android reports that no
        // default browser has been chosen; the prompt is expected under that condition.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(link("http://"), chooser);
        AppCompatActivity browser = (AppCompatActivity) Host.launch(Host.launcher());
        // The null check below confirms that cancelling removes the fragment, not just hides it.
        prompt(browser).getView().findViewById(R.id.default_cancel).performClick();
        Host.settle(browser);
        assertNull(prompt(browser));

        // The browser is single-task: the link reaches the running one.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pause, new intent, then resume follows the lifecycle Android uses to deliver onNewIntent
        // to an activity that is already running.
        host.callActivityOnPause(browser);
        host.callActivityOnNewIntent(browser, link("fennenex://promptdefault"));
        host.callActivityOnResume(browser);
        Host.settle(browser);
        // The prompt shows again, even though it was cancelled above.
        assertTrue(prompt(browser).getDialog().isShowing());
    }

    private static DialogFragment prompt(AppCompatActivity browser) {
        // Returns null when no fragment with the tag is attached.
        return (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("showDefault");
    }

    private static Intent link(String uri) {
        // ACTION_VIEW with a parsed Uri, the form a link from another app takes.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
