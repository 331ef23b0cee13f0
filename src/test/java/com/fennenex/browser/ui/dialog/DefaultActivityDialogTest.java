package com.fennenex.browser.ui.dialog;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityDialogTest {

    @Test
    public void withNoDefaultTheFirstSessionAsksAndTheButtonOpensTheSystemChooserCancelResetsTheCount() throws Exception {
        defaultBrowser("android");
        Activity browser = Host.launch(Host.launcher());
        DefaultActivityDialog dialog = shown(browser);
        // The title is formatted with the app's own name.
        String title = browser.getString(R.string.ntent_set_as_default_title, browser.getString(R.string.ntent_app_name));
        assertEquals(title, ((TextView) dialog.getView().findViewById(R.id.default_title)).getText().toString());
        dialog.getView().findViewById(R.id.setAsDefaultButton).performClick();
        Host.settle(browser);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        assertEquals("http://", chooser.getDataString());
        assertNull(shown(browser));

        // The user comes back without choosing this browser: the prompt shows again, and Back cancels it.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(browser);
        host.callActivityOnStop(browser);
        // Delivers a canceled result for the chooser intent between stop and start, as when the
        // user backs out of the chooser.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        host.callActivityOnStart(browser);
        host.callActivityOnResume(browser);
        Host.settle(browser);
        shown(browser).getDialog().cancel();
        Host.settle(browser);
        // Cancelling the prompt shows the failure toast and resets the stored chooser count to 0.
        assertEquals(browser.getString(R.string.ntent_default_app_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SettingsManager.getInstance().readInt(SettingDefinition.DEFAULT_CHOOSER_SHOWN_COUNT));
        assertNull(shown(browser));
    }

    @Test
    public void withAnotherDefaultBrowserTheButtonOpensItsSettingsOncePerSession() throws Exception {
        defaultBrowser("com.other.browser");
        Activity browser = Host.launch(Host.launcher());
        shown(browser).getView().findViewById(R.id.setAsDefaultButton).performClick();
        Host.settle(browser);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names the other browser through a package: URI.
        assertEquals("package:com.other.browser", settings.getDataString());

        // Another start in the same session does not ask again.
        assertNull(shown(Host.launch(Host.launcher())));
    }

    /** The device's answer to a web link: the system's chooser ("android") or another browser. */
    private static void defaultBrowser(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), info);
    }

    private static DefaultActivityDialog shown(Activity browser) {
        DefaultActivityDialog dialog = (DefaultActivityDialog) ((AppCompatActivity) browser)
                .getSupportFragmentManager().findFragmentByTag("showDefault");
        // A fragment still held by the manager whose dialog was dismissed counts as not shown.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }
}
