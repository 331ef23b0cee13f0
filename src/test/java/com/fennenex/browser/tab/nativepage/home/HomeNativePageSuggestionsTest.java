/*
 * Drives the home page omnibar to check its suggestion list. A query typed earlier becomes
 * history, and typing a prefix then lists history first and web suggestions after. Tapping a row
 * loads a search URL built from the settings' search end point and query parameter.
 * LocalServer.setReachable turns the web suggestion source off and on between steps.
 */
package com.fennenex.browser.tab.nativepage.home;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.server.LocalServer;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.chromium.chrome.browser.tab.Tab;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.fennenex.browser.Host.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeNativePageSuggestionsTest {

    @Test
    public void typingListsHistoryThenWebSuggestionsAndATapLoadsOne() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        // "red fox" is searched once and back is pressed, so the query is in history and the home
        // page is showing again.
        type(activity, "red fox");
        activity.onBackPressed();
        Host.settle(activity);

        TextView field = (TextView) Host.find(Host.lay(activity), "omnibarSearchView");
        field.requestFocus();
        // With the web source unreachable, "re" shows only the history match and no error rows.
        LocalServer.setReachable(false);
        field.setText("re");
        Host.settle(activity);
        ViewGroup list = (ViewGroup) Host.find(Host.lay(activity), "nativeSuggestionsContainer");
        assertEquals("with the web provider failing, history still shows", "[red fox]", shown(list));

        LocalServer.setReachable(true);
        field.setText("red");
        Host.settle(activity);
        // The history entry comes first, followed by the web suggestions in the order the server
        // gives them.
        assertEquals("[red fox, red, red news, red weather, red video]", shown(list));

        // The third row is "red news", so the expected URL is the search end point, then the query
        // with its space as '+', then the query parameter suffix.
        list.getChildAt(2).performClick();
        Host.settle(activity);
        SettingsManager settings = SettingsManager.getInstance();
        assertEquals(settings.readString(SettingDefinition.END_POINT_SEARCH) + "red+news"
                + settings.readString(SettingDefinition.END_POINT_QUERY_PARAM), tab.getUrl());
    }

    /**
     * Reads each row's suggestionTextView in child order and returns the List.toString form, such
     * as "[red fox]", so assertions compare the whole ordered list.
     */
    public static String shown(ViewGroup list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.suggestionTextView)).getText().toString());
        }
        return shown.toString();
    }
}
