package com.fennenex.browser.tab;

import com.fennenex.browser.utils.NtentVideoEmbedder;

import org.chromium.content.browser.ContentVideoViewEmbedder;
import org.chromium.content.browser.ContentViewClient;

/**
 * Supplies the video embedder and moves fullscreen positions with the top controls.
 */
public class NtentTab$NtentTabContentViewClient extends ContentViewClient
{
    final NtentTab tab;

    protected NtentTab$NtentTabContentViewClient(NtentTab tab)
    {
        this.tab = tab;
    }

    // get ready to attach our own!
    @Override
    public ContentVideoViewEmbedder getContentVideoViewEmbedder()
    {
        // A new embedder is built on every call.
        return new NtentVideoEmbedder(tab.getActivity(), tab.getFullscreenManager());
    }

    @Override
    public void onTopControlsChanged(float topControlsOffsetY, float topContentOffsetY)
    {
        super.onTopControlsChanged(topControlsOffsetY, topContentOffsetY);
        // Offsets are followed only for live web content. A sad tab or native page is pinned to
        // non-fullscreen positions.
        if(!tab.isShowingSadTab() && !tab.isNativePage()) {
            tab.getFullscreenManager().setPositionsForTab(topControlsOffsetY, topContentOffsetY);
        }
        else
        {
            tab.getFullscreenManager().setPositionsForTabToNonFullscreen();
        }
    }
}
