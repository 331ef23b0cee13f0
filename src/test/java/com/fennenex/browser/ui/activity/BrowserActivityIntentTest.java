package com.fennenex.browser.ui.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.widget.BrowserAppWidgetProvider;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.content_public.browser.LoadUrlParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class BrowserActivityIntentTest {

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Hands an intent to the running (singleTask) browser, as Android does. */
    private static void deliver(Activity activity, Intent intent) throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, intent);
        instrumentation.callActivityOnResume(activity);
        Host.settle(activity);
    }

    @Test
    public void anotherAppsLinkOpensInANewTabUntilFortyTabs() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(view("http://example.com/"));
        TabModelSelector selector = activity.getTabModelSelector();
        assertEquals("http://example.com/", selector.getCurrentTab().getUrl());

        deliver(activity, view("http://example.org/"));
        assertEquals(2, selector.getTotalTabCount());
        Tab linked = selector.getCurrentTab();
        assertEquals("http://example.org/", linked.getUrl());
        assertEquals(TabModel.TabLaunchType.FROM_EXTERNAL_APP, linked.getLaunchType());

        activity.onBackPressed();
        Host.settle(activity);
        assertEquals(1, selector.getTotalTabCount());
        assertEquals("http://example.com/", selector.getCurrentTab().getUrl());

        while (selector.getTotalTabCount() < BrowserActivity.TAB_LIMIT) {
            activity.getCurrentTabCreator().createNewTab(new LoadUrlParams("about:blank"),
                    TabModel.TabLaunchType.FROM_CHROME_UI, null);
        }
        Host.settle(activity);
        deliver(activity, view("http://example.net/"));
        assertEquals(BrowserActivity.TAB_LIMIT, selector.getTotalTabCount());
        assertEquals("http://example.net/", selector.getCurrentTab().getUrl());
    }

    @Test
    public void widgetSearchOpensANewTabWithTheOmnibarFocused() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(widgets).createWidget(BrowserAppWidgetProvider.class, R.layout.ntent_widget_search);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.ntent_widget_search_icon).performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        BrowserActivity activity = (BrowserActivity) Host.launch(tapped);
        assertEquals(2, activity.getTabModelSelector().getTotalTabCount());
        View field = activity.findViewById(R.id.ntentOmnibar).findViewById(R.id.omnibarSearchView);
        assertTrue(field.isShown());
        assertTrue(field.hasFocus());
    }

    @Test
    public void feedbackDeepLinkOpensTheFeedbackScreen() throws Exception {
        Activity activity = Host.launch(view("fennenex://feedback?complaint=true"));
        assertTrue(activity instanceof FeedbackActivity);
        assertTrue(activity.getIntent().getBooleanExtra("EXTRA_IS_COMPLAINT", false));
        assertTrue(activity.getIntent().getBooleanExtra("EXTRA_IS_DEEP_LINK", false));
    }
}
