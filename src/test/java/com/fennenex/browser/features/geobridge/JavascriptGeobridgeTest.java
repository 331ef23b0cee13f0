/*
 * Checks that a location update given to the app's location listener is pushed into the search
 * results page as a setProperties script, and that once the tab has moved to another site a
 * further update adds no script. The test grants fine location and runs a search from the omnibar,
 * so the current tab holds the search page. It then feeds positions through arrive, which plays
 * the location provider. Both halves read the same WebContents' list of evaluated scripts. The
 * second half compares the list's length before and after an update, not its contents.
 */
package com.fennenex.browser.features.geobridge;

import android.Manifest;
import android.location.Location;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.ui.activity.BrowserActivity;
import com.fennenex.browser.utils.LocationUpdateUtil;

import org.chromium.content_public.browser.WebContents;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JavascriptGeobridgeTest {

    /** A new fix reaches the search page's script, and no other site's. */
    @Test
    public void aNewLocationReachesTheSearchPageOnly() throws Exception {
        // Granted before the browser launches, so the permission is already held when the activity
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A device without the advertising-id service, which would keep the script waiting.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        TextView search = (TextView) Host.find(Host.lay(activity), "omnibarSearchView");
        search.setText("coffee");
        // The keyboard's search action submits the typed text, so the current tab loads the search
        // page for "coffee".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle(activity);
        // The same WebContents is kept for the whole test, and its evaluated-script list grows
        // with each script the page runs.
        WebContents page = activity.getTabModelSelector().getCurrentTab().getWebContents();

        arrive(activity, 48.8566, 2.3522);
        List<String> scripts = page.getEvaluatedScripts();
        // Only the newest script is checked, since setting up the page may have evaluated others
        // before it.
        String last = scripts.get(scripts.size() - 1);
        assertTrue(last, last.startsWith("javascript:setProperties("));
        // The accuracy is expected as the text "100m", although the Location built in arrive sets
        // no accuracy.
        assertTrue(last, last.contains("\"location\":{\"lat\":48.8566,\"long\":2.3522,\"accuracy\":\"100m\"}"));

        // Posting a LaunchURLEvent on the bus moves the same tab away from the search page to
        // another site.
        OttoBus.getInstance().post(new LaunchURLEvent(activity, "http://example.com/"));
        Host.settle(activity);
        // given counts the scripts so far; an equal count after the New York position shows
        // nothing was sent to example.com.
        int given = page.getEvaluatedScripts().size();
        arrive(activity, 40.7128, -74.006);
        assertEquals(given, page.getEvaluatedScripts().size());
    }

    /** What the location provider does when the device moves: hands the fix to the listener. */
    private static void arrive(BrowserActivity activity, double lat, double lng) throws Exception {
        // The provider name and the current time make this look like a fresh reading; only
        // latitude and longitude are checked.
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Calls the listener as a provider would, then settles so any script it triggers has run
        // before returning.
        LocationUpdateUtil.getInstance(activity).onLocationChanged(fix);
        Host.settle(activity);
    }
}
