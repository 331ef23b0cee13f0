/*
 * Tests fullscreen video by driving the current tab's ContentVideoViewEmbedder directly, as the
 * engine would when a page's video enters and leaves fullscreen, and by checking overlay video
 * mode, where the video view sits and whether the bottom bar is in the layout.
 */
package com.fennenex.browser.utils;

import android.view.View;

import com.fennenex.browser.Host;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.content.browser.ContentVideoViewEmbedder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NtentVideoEmbedderTest {

    /** A video played fullscreen covers the content and hides the bottom bar until it ends. */
    @Test
    public void fullscreenVideoHidesTheBarsUntilItEnds() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        // Clicking the video card and settling leaves a current tab whose embedder is used below.
        Host.find(Host.lay(activity), "cardview_video_template1").performClick();
        Host.settle(activity);
        Tab tab = activity.getTabModelSelector().getCurrentTab();
        assertNotNull(Host.find(Host.lay(activity), "bottomBar"));

        // What the engine does when the page's video asks for fullscreen, and when it leaves it.
        ContentVideoViewEmbedder embedder = tab.getContentViewCore().getContentViewClient().getContentVideoViewEmbedder();
        View video = new View(activity);
        embedder.enterFullscreenVideo(video, true);
        Host.settle(activity);
        assertTrue(tab.getFullscreenManager().isOverlayVideoMode());
        // In fullscreen the given view is attached straight to the main content view.
        assertSame(Host.find(Host.lay(activity), "mainContentView"), video.getParent());
        assertNull(Host.find(Host.lay(activity), "bottomBar"));

        embedder.exitFullscreenVideo();
        Host.settle(activity);
        assertFalse(tab.getFullscreenManager().isOverlayVideoMode());
        // Leaving fullscreen detaches the view again.
        assertNull(video.getParent());
        assertNotNull(Host.find(Host.lay(activity), "bottomBar"));
    }
}
