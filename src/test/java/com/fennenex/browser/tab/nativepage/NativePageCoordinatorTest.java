/*
 * Checks how a native tab state is chosen, first from a URL alone through
 * NativePageUtils.getStateForUrl and then across a sequence of load callbacks on one
 * NativePageCoordinator. The second test drives a single coordinator whose state carries from call
 * to call, so each assertion depends on every failure, commit and start before it. Connectivity is
 * switched off only near the end, because NO_CONNECTION is the last case checked.
 */
package com.fennenex.browser.tab.nativepage;

import android.content.Context;
import android.net.ConnectivityManager;

import org.chromium.net.NetError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativePageCoordinatorTest {

    /**
     * Failed loads report this URL; committing it again keeps the error, while committing a
     * different URL clears it.
     */
    private static final String PAGE = "http://nowhere.invalid/";

    @Test
    public void stateForUrl() {
        assertEquals(NativeTabState.QUICK_START, NativePageUtils.getStateForUrl("ntent://quick-start"));
        assertEquals(NativeTabState.QUICK_START, NativePageUtils.getStateForUrl("chrome-native://newtab/"));
        assertEquals(NativeTabState.ERROR_PAGE, NativePageUtils.getStateForUrl("chrome-native://error-page"));
        assertEquals(NativeTabState.NO_CONNECTION, NativePageUtils.getStateForUrl("ntent://no-connection"));
        assertEquals(NativeTabState.SUGGESTIONS, NativePageUtils.getStateForUrl("ntent://search-suggestions"));
        // The quick-start marker inside an http path still gives WEB, so a native state is not
        // found by searching anywhere in the URL.
        assertEquals(NativeTabState.WEB, NativePageUtils.getStateForUrl("http://example.com/ntent://quick-start"));
        // A null URL falls back to WEB.
        assertEquals(NativeTabState.WEB, NativePageUtils.getStateForUrl(null));
    }

    @Test
    public void failureHoldsTheErrorStateUntilANewMainFrameLoad() {
        Context context = RuntimeEnvironment.getApplication();
        NativePageCoordinator coordinator = new NativePageCoordinator(context);

        // ERR_ABORTED on the main frame and a name-resolution error on a subframe both leave the
        // state at WEB, so neither counts as a page failure.
        coordinator.didFailLoad(true, true, NetError.ERR_ABORTED, "", PAGE, false);
        coordinator.didFailLoad(false, true, NetError.ERR_NAME_NOT_RESOLVED, "", PAGE, false);   // a subframe
        assertEquals(NativeTabState.WEB, coordinator.getState());

        coordinator.didFailLoad(true, true, NetError.ERR_NAME_NOT_RESOLVED, "", PAGE, false);
        assertEquals(NativeTabState.ERROR_PAGE, coordinator.getState());
        // hasChanged is true once after the switch to ERROR_PAGE and false on the very next call,
        // so each change is reported a single time.
        assertTrue(coordinator.hasChanged());
        assertFalse(coordinator.hasChanged());
        // Neither updateState with a web URL nor a commit of the failed URL itself clears the
        // error; only the main-frame commit of a different URL returns to WEB.
        coordinator.updateState("http://example.com/", false);
        coordinator.didCommitProvisionalLoadForFrame(1, true, PAGE, 0, true);
        assertEquals(NativeTabState.ERROR_PAGE, coordinator.getState());
        coordinator.didCommitProvisionalLoadForFrame(1, true, "http://example.com/", 0, true);
        assertEquals(NativeTabState.WEB, coordinator.getState());

        coordinator.didFailLoad(true, true, NetError.ERR_NAME_NOT_RESOLVED, "", PAGE, false);
        // Starting a new main-frame provisional load clears the error while a network is active.
        coordinator.didStartProvisionalLoadForFrame(1, -1, true, "http://example.com/", false, false);
        assertEquals(NativeTabState.WEB, coordinator.getState());
        coordinator.updateState("ntent://search-suggestions", false);
        assertEquals(NativeTabState.SUGGESTIONS, coordinator.getState());

        // With no active network, the same provisional load start gives NO_CONNECTION instead of
        // WEB.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        coordinator.didStartProvisionalLoadForFrame(1, -1, true, "http://example.com/", false, false);
        assertEquals(NativeTabState.NO_CONNECTION, coordinator.getState());
        coordinator.updateState("http://example.com/", false);
        // isErrorState stays true after updateState with a web URL, just as ERROR_PAGE survived
        // updateState earlier.
        assertTrue(coordinator.isErrorState());
    }
}
