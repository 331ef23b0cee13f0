/*
 * Creates the search widget with Robolectric's ShadowAppWidgetManager, then clicks its launch
 * view. It then starts the activity the click requested and checks for a BrowserActivity whose
 * current tab shows the new-tab endpoint, with the omnibar's search view focused.
 */
package com.fennenex.browser.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.view.View;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserAppWidgetProviderTest {

    @Test
    public void aTapOnTheWidgetOpensANewTabWithTheSearchBarFocused() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The shadow inflates the given layout as the widget's view, so the click below runs on
        // the widget's real views.
        int id = widgets.createWidget(BrowserAppWidgetProvider.class, R.layout.ntent_widget_search);
        widgets.getViewFor(id).findViewById(R.id.ntent_launch_widget).performClick();

        // Robolectric records the intent the click sent rather than starting anything, so the test
        // starts that intent itself.
        Activity browser = Host.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(browser instanceof BrowserActivity);
        TabModelSelector tabs = ((BrowserActivity) browser).getTabModelSelector();
        // One more tab than the one the click opened is expected, which makes two.
        assertEquals(2, tabs.getTotalTabCount());
        assertEquals(SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB), tabs.getCurrentTab().getUrl());
        // The omnibar shows over the new tab's home page, its search bar focused.
        View search = Host.find(Host.find(Host.lay(browser), "ntentOmnibar"), "omnibarSearchView");
        assertTrue(search.isFocused());
    }
}
