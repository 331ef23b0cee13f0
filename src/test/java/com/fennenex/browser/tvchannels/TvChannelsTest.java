/*
 * Checks that the home page shows a TV channels card with its title, and that tapping the card
 * loads its details page in the browser's current tab.
 */
package com.fennenex.browser.tvchannels;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.Host;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TvChannelsTest {

    @Test
    public void tappingAChannelCardOpensItsPage() throws Exception {
        Activity activity = Host.launch(Host.launcher());
        View card = Host.find(Host.lay(activity), "cardview_tvchannels");
        assertEquals("Trending TV", ((TextView) Host.find(card, "cardview_tvchannels_title")).getText().toString());

        card.performClick();
        // The tap only takes effect after settling, so the URL is read afterwards.
        Host.settle(activity);
        assertEquals("http://www.videos.example/popular-details",
                ((BrowserActivity) activity).getTabModelSelector().getCurrentTab().getUrl());
    }
}
