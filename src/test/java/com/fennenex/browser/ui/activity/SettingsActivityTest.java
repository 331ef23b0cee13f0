/*
 * Drives the settings screens through their visible labels. menu opens the overflow menu and taps
 * a row, open taps a row and launches the activity that the tap started, and checkbox finds a
 * setting's box from its label. Each toggle test clicks a box once, then checks both the stored
 * setting and what the engine's preference bridges report. A bus receiver counts suggestion events
 * to show that turning suggestions off stops them.
 */
package com.fennenex.browser.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.SearchSuggestionEvent;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.chromium.chrome.browser.autofill.PersonalDataManager;
import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void togglesAreStoredSurviveARestartAndReachTheEngine() throws Exception {
        Activity settings = menu(Host.launch(Host.launcher()), R.string.ntent_menu_settings);
        CheckBox passwords = checkbox(settings, R.string.ntent_settings_save_password_name);
        CheckBox autofill = checkbox(settings, R.string.ntent_settings_autofill_name);
        CheckBox popups = checkbox(settings, R.string.ntent_settings_block_popup);
        // Each expected value is the opposite of the box's state before its single click.
        boolean saving = !passwords.isChecked(), filling = !autofill.isChecked(), blocking = !popups.isChecked();
        passwords.performClick();
        autofill.performClick();
        popups.performClick();
        assertEquals(saving, PrefServiceBridge.getInstance().isRememberPasswordsEnabled());
        assertEquals(filling, PersonalDataManager.isAutofillEnabled());
        // The engine's content setting is expected to read the opposite of the block-popups box.
        assertEquals(!blocking, PrefServiceBridge.getInstance().isContentSettingEnabled(4));

        // A restart: the settings are read again from what was stored, and the start pushes them.
        SettingsManager.getInstance().init();
        // Sets the engine to the opposite of the stored value, so the next assertion passes only
        // if the start pushes the stored choice again.
        PrefServiceBridge.getInstance().nativeSetRememberPasswordsEnabled(!saving);
        settings = menu(Host.launch(Host.launcher()), R.string.ntent_menu_settings);
        assertEquals(saving, PrefServiceBridge.getInstance().isRememberPasswordsEnabled());
        // The new screen's boxes reflect the values stored before the restart.
        assertEquals(saving, checkbox(settings, R.string.ntent_settings_save_password_name).isChecked());
        assertEquals(filling, checkbox(settings, R.string.ntent_settings_autofill_name).isChecked());
        assertEquals(blocking, checkbox(settings, R.string.ntent_settings_block_popup).isChecked());
    }

    @Test
    public void privacyTogglesReachTheEngineAndSearchSuggestionsOffStopsThemOnTheHomePage() throws Exception {
        Activity browser = Host.launch(Host.launcher());
        Suggestions heard = new Suggestions();
        // The receiver counts every SearchSuggestionEvent on the shared bus; typing on the home
        // page must produce at least one.
        OttoBus.getInstance().register(heard);
        type(browser, "red");
        assertTrue(heard.count > 0);

        Activity privacy = open(menu(browser, R.string.ntent_menu_settings), R.string.ntent_settings_privacy);
        assertEquals(privacy.getString(R.string.ntent_settings_privacy), ((TextView) privacy.findViewById(R.id.titleName)).getText());
        assertNotNull(checkbox(privacy, R.string.ntent_settings_do_not_track_name));
        CheckBox cookies = checkbox(privacy, R.string.ntent_settings_allow_cookies_name);
        CheckBox thirdParty = checkbox(privacy, R.string.ntent_settings_allow_cookies_third_party_name);
        boolean allowing = !cookies.isChecked(), allowingThirdParty = !thirdParty.isChecked();
        cookies.performClick();
        thirdParty.performClick();
        // One click turns suggestions off, as the assertion below shows, which means they start
        // on.
        checkbox(privacy, R.string.ntent_settings_show_search_suggestions_name).performClick();
        assertEquals(allowing, PrefServiceBridge.getInstance().isAcceptCookiesEnabled());
        // The box means allowing third-party cookies while the engine reports blocking them, hence
        // the negation.
        assertEquals(!allowingThirdParty, PrefServiceBridge.getInstance().isBlockThirdPartyCookiesEnabled());
        assertFalse(SettingsManager.getInstance().readBoolean(SettingDefinition.SHOW_SEARCH_SUGGESTIONS));

        // The title's caret closes the privacy screen and leaves the browser underneath.
        Host.find(Host.lay(privacy), "titleCaretIcon").performClick();
        assertTrue(privacy.isFinishing());
        // Reset so that only events caused by the next typing count.
        heard.count = 0;
        type(browser, "red fox");
        assertEquals(0, heard.count);
        // Unregistered because the bus is a shared singleton that outlives this test.
        OttoBus.getInstance().unregister(heard);
    }

    @Test
    public void aboutShowsTheVersionAndItsCaretClosesIt() throws Exception {
        Activity about = open(menu(Host.launch(Host.launcher()), R.string.ntent_menu_settings), R.string.ntent_settings_about);
        // The text shown must equal the package's versionName.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) Host.find(Host.lay(about), "versionText")).getText().toString());
        Host.find(Host.lay(about), "titleCaretIcon").performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Bus receiver that only counts suggestion events; its registration callback does nothing.
     */
    public static class Suggestions implements EventReceiver {
        int count;

        @ReceivesEvent(SearchSuggestionEvent.class)
        public void onSuggestions(SearchSuggestionEvent event) {
            count++;
        }

        @Override
        public void onRegisteredToBus(int handlerCount) {
        }
    }

    /**
     * Sets the omnibar text without submitting it, then lets the UI settle so suggestion work can
     * run.
     */
    static void type(Activity browser, String text) throws Exception {
        ((EditText) Host.find(Host.lay(browser), "omnibarSearchView")).setText(text);
        Host.settle(browser);
    }

    /** Opens the overflow menu and taps the row with this title; returns the screen it starts. */
    static Activity menu(Activity browser, int title) throws Exception {
        Host.find(Host.lay(browser), "stubOverflowMenuButton", "overflowMenuButton").performClick();
        Host.settle(browser);
        return open(browser, title);
    }

    /** Taps the row with this title; returns the screen it starts. */
    static Activity open(Activity from, int title) throws Exception {
        View row = viewWithText(Host.lay(from), from.getString(title));
        (row.hasOnClickListeners() ? row : (View) row.getParent()).performClick();
        Host.settle(from);
        // Takes the intent the tap started from the shadow application and launches it as a new
        // activity, so the caller receives the new screen. The assert fails if the tap started
        // nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return Host.launch(next);
    }

    static View viewWithText(View view, String text) {
        // Searches depth-first and returns the first match, or null if none matches. contentEquals
        // compares characters only, so a styled label still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static CheckBox checkbox(Activity settings, int title) {
        View name = viewWithText(Host.lay(settings), settings.getString(title));
        // The checkbox is looked up from the label's grandparent, so the label must sit exactly
        // two levels inside its setting row.
        return ((View) name.getParent().getParent()).findViewById(R.id.settingCheckbox);
    }
}
