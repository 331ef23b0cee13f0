/*
 * Checks how link navigations in a tab are routed to other apps. install registers fake activities
 * with VIEW intent filters in the shadow package manager. tapLink loads a URL as a link navigation
 * and returns the next activity the app started, or null if it started none. The tests cover a
 * market link, intent: URIs with scheme and type, a chooser case settled by MIME type, an unknown
 * scheme, the confirmation from incognito tabs, and same-site links an app also claims. They also
 * cover fallback URLs, wtai calls and the store link for a missing package. Each test first types
 * example.com, so the tab has a page to navigate from.
 */
package com.fennenex.browser.tab;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.support.v7.app.AlertDialog;

import com.fennenex.browser.Host;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.CreateTabEvent;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.common.Referrer;
import org.chromium.ui.base.PageTransition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static com.fennenex.browser.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationDelegateTest {

    /** Installs an app whose activity views links of the scheme (if given) and MIME type (if given). */
    private static void install(String pkg, String scheme, String mime) throws Exception {
        // The shadow package manager keeps its state for the whole test, so each install adds to
        // what earlier ones set up.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".View");
        // Adding only if absent lets one package be installed twice with different filters, as the
        // PDF case does.
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Both DEFAULT and BROWSABLE are added, so the filter matches view intents built from
        // links.
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        // A null scheme or type leaves that part out of the filter.
        if (scheme != null) filter.addDataScheme(scheme);
        if (mime != null) filter.addDataType(mime);
        pm.addIntentFilterForActivity(activity, filter);
    }

    /** What a tap on a link in the page does: a link navigation of the tab. */
    private static Intent tapLink(BrowserActivity activity, Tab tab, String url) throws Exception {
        // PageTransition.LINK marks this as a link navigation rather than a typed address.
        tab.loadUrl(new LoadUrlParams(url, PageTransition.LINK));
        Host.settle(activity);
        // getNextStartedActivity removes the intent it returns, so each call yields at most the
        // activity started since the last read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linksForOtherAppsAreHandedToThem() throws Exception {
        // com.store claims market: links.
        install("com.store", "market", null);
        // This app claims https links of type application/pdf.
        install("com.google.android.apps.docs", "https", "application/pdf");
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        type(activity, "example.com");

        Intent started = tapLink(activity, tab, "market://details?id=com.example");
        // The market link is handed over unchanged.
        assertEquals("market://details?id=com.example", started.getDataString());

        started = tapLink(activity, tab, "intent://example.com/a.pdf#Intent;scheme=https;type=application/pdf;end");
        assertEquals("https://example.com/a.pdf", started.getDataString());
        assertEquals("application/pdf", started.getType());

        // A PDF link with no address that two viewers take: the platform would ask which one, so
        // the PDF viewer is picked by the type.
        install("com.google.android.apps.docs", null, "application/pdf");
        install("com.pdf.reader", null, "application/pdf");
        // With the chooser on, the package name on the started intent shows that one app was
        // picked rather than a chooser shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowActivityChooser(true);
        // This URI carries no data, only an action and the type application/pdf.
        started = tapLink(activity, tab, "intent:#Intent;action=android.intent.action.VIEW;type=application/pdf;end");
        assertEquals("com.google.android.apps.docs", started.getComponent().getPackageName());

        assertNull(tapLink(activity, tab, "unknown://nothing"));
        assertEquals("http://example.com", tab.getUrl());

        // From an incognito tab the user is asked first.
        OttoBus.getInstance().post(new CreateTabEvent(true, "http://example.com/"));
        Host.settle(activity);
        // The incognito tab becomes current, so the next tapLink runs in it.
        Tab incognito = activity.getTabModelSelector().getCurrentTab();
        assertTrue(incognito.isIncognito());
        // Nothing starts until the dialog's positive button is pressed.
        assertNull(tapLink(activity, incognito, "market://details?id=com.example"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(activity);
        // After the confirmation, the same market link reaches the app.
        assertEquals("market://details?id=com.example",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameSiteLinksStayWhenTheSitesPageOpensInTheSameApp() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName app = new ComponentName("com.example.app", "com.example.app.View");
        pm.addActivityIfNotPresent(app);
        // This filter has BROWSABLE but not DEFAULT, and matches https links on example.com whose
        // path starts with /.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        filter.addDataAuthority("example.com", null);
        filter.addDataPath("/", PatternMatcher.PATTERN_PREFIX);
        pm.addIntentFilterForActivity(app, filter);
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        type(activity, "example.com");

        LoadUrlParams link = new LoadUrlParams("https://example.com/b", PageTransition.LINK);
        // A referrer on the same site: the link must stay in the tab.
        link.mReferrer = new Referrer("https://example.com/a", 0);
        tab.loadUrl(link);
        Host.settle(activity);
        // Null means the app was not started, even though its filter matches the URL.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // From another site the link goes to the app.
        link = new LoadUrlParams("https://example.com/b", PageTransition.LINK);
        // A referrer on another site sends the same URL to the app.
        link.mReferrer = new Referrer("https://other.example/", 0);
        tab.loadUrl(link);
        Host.settle(activity);
        assertEquals("https://example.com/b",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void linksNoAppTakesLoadTheirFallbackCallOrOpenTheStore() throws Exception {
        // Only the store package is installed; nothing claims the noapp scheme.
        install("com.android.vending", "market", null);
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        type(activity, "example.com");

        assertNull(tapLink(activity, tab, "intent://shop#Intent;scheme=noapp;S.browser_fallback_url=http%3A%2F%2Fexample.org%2Ffallback;end"));
        assertEquals("http://example.org/fallback", tab.getUrl());

        Intent call = tapLink(activity, tab, "wtai://wp/mc;5551234");
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:5551234", call.getDataString());

        Intent store = tapLink(activity, tab, "intent://app#Intent;scheme=noapp;package=com.example.missing;end");
        // The missing package becomes a market details link whose referrer is this app's package,
        // and it is sent to the store package installed above.
        assertEquals("market://details?id=com.example.missing&referrer=" + activity.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }
}
