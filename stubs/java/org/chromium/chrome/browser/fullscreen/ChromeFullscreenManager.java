// Stand-in for Chromium's ChromeFullscreenManager (stubs/): keeps the control positions, the
// persistent-controls tokens and the video overlay mode, and tells its listeners.
package org.chromium.chrome.browser.fullscreen;

import android.app.Activity;
import android.view.MotionEvent;

import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.widget.ControlContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChromeFullscreenManager extends FullscreenManager {
    private final ControlContainer mControlContainer;
    private final int mControlContainerHeight;
    private final List<FullscreenListener> mListeners = new ArrayList<>();
    private final Set<Integer> mPersistentControlTokens = new HashSet<>();
    private int mNextToken;
    private boolean mOverlayVideoMode;
    private float mControlOffset;

    /**
     * This stub ignores the tab model selector and exitFullscreenOnStop, so stopping the activity
     * never leaves fullscreen here, unlike Chromium, which exits persistent fullscreen on stop
     * when that flag is set.
     */
    public ChromeFullscreenManager(Activity activity, ControlContainer controlContainer,
            TabModelSelector modelSelector, int controlContainerHeightResId,
            boolean exitFullscreenOnStop) {
        mControlContainer = controlContainer;
        mControlContainerHeight =
                activity.getResources().getDimensionPixelSize(controlContainerHeightResId);
    }

    public ControlContainer getControlContainer() {
        return mControlContainer;
    }

    public void addListener(FullscreenListener listener) {
        mListeners.add(listener);
    }

    /** Controls never animate here, so touches are never held back from the content. */
    public boolean onInterceptMotionEvent(MotionEvent e) {
        return false;
    }

    /** Moves the controls by {@code controlsOffset} (0 = fully shown) unless a token pins them. */
    @Override
    public void setPositionsForTab(float controlsOffset, float contentOffset) {
        if (!mPersistentControlTokens.isEmpty()) {
            controlsOffset = 0;
            contentOffset = mControlContainerHeight;
        }
        mControlOffset = controlsOffset;
        for (FullscreenListener listener : new ArrayList<>(mListeners)) {
            listener.onControlsOffsetChanged(Math.round(controlsOffset), 0, false);
            listener.onContentOffsetChanged(Math.round(contentOffset));
            listener.onContentOffsetChanged(contentOffset);
            listener.onVisibleContentOffsetChanged(contentOffset, false);
        }
    }

    @Override
    public void setPositionsForTabToNonFullscreen() {
        setPositionsForTab(0, mControlContainerHeight);
    }

    /** Keeps the controls shown until the returned token is released. */
    public int showControlsPersistent() {
        int token = mNextToken++;
        mPersistentControlTokens.add(token);
        if (mControlOffset != 0) setPositionsForTabToNonFullscreen();
        return token;
    }

    public int showControlsPersistentAndClearOldToken(int oldToken) {
        int token = showControlsPersistent();
        hideControlsPersistent(oldToken);
        return token;
    }

    public void hideControlsPersistent(int token) {
        mPersistentControlTokens.remove(token);
    }

    @Override
    public void setOverlayVideoMode(boolean enabled) {
        mOverlayVideoMode = enabled;
        for (FullscreenListener listener : new ArrayList<>(mListeners)) {
            listener.onToggleOverlayVideoMode(enabled);
        }
    }

    @Override
    public boolean isOverlayVideoMode() {
        return mOverlayVideoMode;
    }

    /** Page fullscreen is not drawn here; leaving it ends a fullscreen video. */
    public void setPersistentFullscreenMode(boolean enabled) {
        if (!enabled && mOverlayVideoMode) setOverlayVideoMode(false);
    }

    public interface FullscreenListener {
        void onToggleOverlayVideoMode(boolean enabled);

        default void onControlsOffsetChanged(int topOffset, int bottomOffset, boolean needsAnimate) {
        }

        default void onContentOffsetChanged(int offset) {
        }

        default void onContentOffsetChanged(float offset) {
        }

        default void onVisibleContentOffsetChanged(float offset, boolean needsAnimate) {
        }
    }
}
