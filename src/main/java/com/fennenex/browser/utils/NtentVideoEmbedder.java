/*
 * Shows fullscreen video by adding the given view, sized to match its parent, to the activity's
 * main content view, and removes it on exit. Overlay video mode on the fullscreen manager is
 * switched on and off around these steps. With a null activity there is no holder, and entering
 * and exiting do nothing.
 */
package com.fennenex.browser.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.browser.R;

import org.chromium.chrome.browser.fullscreen.FullscreenManager;
import org.chromium.content.browser.ContentVideoViewEmbedder;

public class NtentVideoEmbedder implements ContentVideoViewEmbedder {

    private FullscreenManager manager;
    private ViewGroup videoHolder;
    private View fullscreenView;

    public NtentVideoEmbedder(Activity activity, FullscreenManager manager) {
        if(activity != null) {
            this.videoHolder = (ViewGroup) activity.findViewById(R.id.mainContentView);
        }
        this.manager = manager;
    }

    @Override
    public void enterFullscreenVideo(View view, boolean isVideoLoaded) {
            if (videoHolder != null) {
                manager.setOverlayVideoMode(true);
                // Stored so that exitFullscreenVideo removes the same view that was added.
                fullscreenView = view;

                videoHolder.addView(fullscreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
    }

    @Override
    public void fullscreenVideoLoaded() {

    }

    @Override
    public void exitFullscreenVideo() {
        if (videoHolder != null) {
            manager.setOverlayVideoMode(false);
            videoHolder.removeView(fullscreenView);
        }
    }

    @Override
    public void setSystemUiVisibility(boolean enterFullscreen) {

    }
}
