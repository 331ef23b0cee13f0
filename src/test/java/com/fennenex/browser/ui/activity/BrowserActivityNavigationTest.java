/*
 * Drives one tab's history with three inputs: the system back key, the bottom bar's back button,
 * and horizontal swipes from the screen edges. It also checks the reload button's Reload/Stop
 * toggle along the way. The test types two addresses into the same tab, so every later step moves
 * between those two entries. The swipe setting is turned on only for the swipe checks and turned
 * off again in a finally block, because SettingsManager is a shared singleton whose values would
 * otherwise reach later tests.
 */
package com.fennenex.browser.ui.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.chromium.chrome.browser.tab.Tab;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fennenex.browser.Host.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityNavigationTest {

    /**
     * Sends a down, move and up sequence at a fixed height of 400, all with the same down time t.
     * The move sits at the midpoint 50 ms in, and the up comes at 100 ms. For example, fromX 5 and
     * toX 250 put the move at 127.5. The test settles afterwards so any navigation the gesture
     * triggers has run before the URL is read.
     */
    private static void swipe(BrowserActivity activity, float fromX, float toX) throws Exception {
        View root = Host.lay(activity);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 400, 0));
        Host.settle(activity);
    }

    @Test
    public void backForwardReloadStopAndSwipe() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        type(activity, "example.com");
        type(activity, "example.org");

        activity.onBackPressed();
        Host.settle(activity);
        assertEquals("http://example.com", tab.getUrl());

        // After the back key has gone to example.com, this click on bottomBarBack brings the tab
        // to example.org again, as the next assertion expects.
        Host.find(Host.lay(activity), "bottomBarBack").performClick();
        Host.settle(activity);
        assertEquals("http://example.org", tab.getUrl());

        TextView reload = (TextView) Host.find(Host.lay(activity), "omnibarReloadButton");
        reload.performClick();
        // Only the main looper is idled here, not a full settle, so the label can be read while
        // the reload is still in progress and shows Stop. The second click stops the reload, the
        // label returns to Reload, and the URL does not change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stop", reload.getText().toString());
        reload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reload", reload.getText().toString());
        Host.settle(activity);
        assertEquals("http://example.org", tab.getUrl());

        Host.find(Host.lay(activity), "tv_dismiss").performClick(); // the first run's voice tip
        SettingsManager.getInstance().getSetting(SettingDefinition.SWIPE_TO_NAVIGATE).set(true);
        try {
            // The second swipe mirrors the first: it starts 5 pixels in from the right edge and
            // moves 245 pixels left, where the first starts 5 pixels from the left edge and moves
            // 245 right.
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // A rightward swipe from the left edge goes back to example.com; the leftward swipe
            // from the right edge then goes forward to example.org.
            swipe(activity, 5, 250);
            assertEquals("http://example.com", tab.getUrl());
            swipe(activity, width - 5, width - 250);
            assertEquals("http://example.org", tab.getUrl());
        } finally {
            SettingsManager.getInstance().getSetting(SettingDefinition.SWIPE_TO_NAVIGATE).set(false);
        }
    }
}
