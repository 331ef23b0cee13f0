package com.fennenex.browser.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendHandsAnEmailWithTheFeedbackToAMailAppTheUserChooses() throws Exception {
        // No app takes both shared files and mailto: links, so there is no mail app to send with.
        app("com.example.chat", true, false);
        app("com.example.letters", false, true);
        // The screen opened from the link is kept and reused at the end to check a send without a
        // screenshot.
        Activity link = Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("fennenex://feedback")));
        SettingsActivityTest.viewWithText(Host.lay(link), link.getString(R.string.ntent_feedback_send)).performClick();
        assertEquals(link.getString(R.string.ntent_feedback_no_email), ShadowToast.getTextOfLatestToast());
        // A null here shows the failed send started no activity at all, not even a chooser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        app("com.example.mail", true, true);
        app("com.example.post", true, true);
        // Opening feedback from the launcher's overflow menu writes screenshot.png into the files
        // dir; the length check proves the file is not empty.
        Activity feedback = SettingsActivityTest.menu(Host.launch(Host.launcher()), R.string.ntent_menu_feedback);
        assertTrue(new File(feedback.getFilesDir(), "screenshot.png").length() > 0);

        ((CheckBox) Host.find(Host.lay(feedback), "complaint_cb")).performClick();
        // Ticking complaint leaves suggestion unticked, so the two boxes act as one choice; the
        // subject asserted below is the complaint string.
        assertFalse(((CheckBox) Host.find(Host.lay(feedback), "suggestion_cb")).isChecked());
        ((EditText) Host.find(Host.lay(feedback), "ntent_feedback_description")).setText("Pages load slowly");
        // Tapping this switch leaves the mail body without the Network Status text, as asserted
        // below.
        Host.find(Host.lay(feedback), "ntent_feedback_additional_info_switch").performClick();
        SettingsActivityTest.viewWithText(Host.lay(feedback), feedback.getString(R.string.ntent_feedback_send)).performClick();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", email.getPackage());
        // The expected recipient is read from the END_POINT_FEEDBACK_EMAIL setting, so the test
        // follows whatever address the settings hold.
        assertArrayEquals(new String[]{SettingsManager.getInstance().readString(SettingDefinition.END_POINT_FEEDBACK_EMAIL)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(feedback.getString(R.string.ntent_feedback_complaint), email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Pages load slowly"));
        assertFalse(body.contains("Network Status"));
        // The screenshot is shared as a content URI under the app's authority, not as a file path.
        assertEquals(Uri.parse("content://com.fennenex.browser/files/screenshot.png"), email.getParcelableExtra(Intent.EXTRA_STREAM));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Only com.example.post is offered besides the main target. The chat and letters apps each
        // lack one of the two filters, so they are left out.
        assertEquals(1, others.length);
        assertEquals("com.example.post", ((Intent) others[0]).getComponent().getPackageName());

        // Feedback from a link has its screenshot switch off: the mail carries no screenshot.
        SettingsActivityTest.viewWithText(Host.lay(link), link.getString(R.string.ntent_feedback_send)).performClick();
        // getNextStartedActivity removes each intent from the queue as it reads it, so this reads
        // the chooser from the second send.
        email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", email.getPackage());
        assertNull(email.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** An app on the device that takes shared files (if files) and mailto: links (if mail). */
    private static void app(String packageName, boolean files, boolean mail) throws Exception {
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName compose = new ComponentName(packageName, packageName + ".Compose");
        apps.addActivityIfNotPresent(compose);
        if (files) {
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "*/*");
            send.addCategory(Intent.CATEGORY_DEFAULT);
            apps.addIntentFilterForActivity(compose, send);
        }
        if (mail) {
            IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
            mailto.addCategory(Intent.CATEGORY_DEFAULT);
            mailto.addDataScheme("mailto");
            apps.addIntentFilterForActivity(compose, mailto);
        }
    }
}
