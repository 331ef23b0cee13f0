/*
 * Launches the app from its launcher intent, tapping through the first run's screens, then scrolls
 * the home page to its video feed. For each channel tab in turn it taps the tab, lets the feed
 * load, and checks the title and duration on the list's first card through assertFirstCard. Then
 * it checks the feed's card count and that tapping the top card opens the local server's embed URL
 * in the current tab.
 */
package com.fennenex.browser.DailyMotion;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.R;
import com.fennenex.browser.server.LocalServer;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

    /** Each channel tab shows its trending videos as cards; tapping a card opens its embed URL. */
    @Test
    public void channelTabsShowTheirVideosAndACardOpensItsEmbedUrl() throws Exception {
        Activity activity = Host.launch(Host.launcher());
        // The user scrolls the home page down to its video section.
        ViewGroup scroll = (ViewGroup) Host.find(Host.lay(activity), "scroll_view");
        // Scrolls to the bottom of the content: the child's height minus the view's own, so a
        // 2000-high child in an 800-high view goes to 1200.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        // Before any tab is tapped, the feed shows the entertainment videos.
        assertFirstCard(activity, "Fun video 1", "00:48");
        // Each row holds a tab's id name, then the title and duration expected on its first card.
        String[][] tabs = {{"newsFeed", "News video 1", "00:49"}, {"musicFeed", "Music video 1", "00:50"},
                {"sportsFeed", "Sport video 1", "00:50"}, {"entertainmentFeed", "Fun video 1", "00:48"}};
        for (String[] tab : tabs) {
            Host.find(Host.lay(activity), tab[0]).performClick();
            // Lets the feed's fetch answer and the list bind its rows before child 0 is read.
            Host.settle(activity);
            assertFirstCard(activity, tab[1], tab[2]);
        }
        // The feed's sixth video may not be embedded, so it gets no card.
        RecyclerView list = (RecyclerView) Host.find(Host.lay(activity), "videoFeedRecyclerView");
        // Counts the entertainment feed's cards, since its tab was tapped last.
        assertEquals(5, list.getAdapter().getItemCount());

        // find returns the first visible match, which is the top card.
        Host.find(Host.lay(activity), "cardview_video_template1").performClick();
        Host.settle(activity);
        assertEquals("https://" + LocalServer.VIDEO_HOST + "/embed/video/fun1",
                ((BrowserActivity) activity).getTabModelSelector().getCurrentTab().getUrl());
    }

    private static void assertFirstCard(Activity activity, String title, String duration) {
        RecyclerView list = (RecyclerView) Host.find(Host.lay(activity), "videoFeedRecyclerView");
        // Child 0 is the first row the list has attached, so the list must hold at least one card.
        TextView shown = list.getChildAt(0).findViewById(R.id.cardview_video_template1_title);
        assertEquals(title, shown.getText().toString());
        shown = list.getChildAt(0).findViewById(R.id.cardview_video_template1_duration);
        assertEquals(duration, shown.getText().toString());
    }
}
