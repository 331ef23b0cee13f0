/*
 * Base activity that owns a tab-hosting window's compositor, tab content manager, tab model
 * selector and Android window wrapper, and ties them to the activity lifecycle. The window wrapper
 * is created before inflation, and the content manager and selector are built in
 * initializeCompositor. Start and stop forward to the compositor view holder in mirrored order
 * around the superclass calls. Destroy tears the objects down and clears some fields so later
 * calls skip them. Analytics hooks run on start, resume and stop, and multi-window changes are
 * posted on the shared event bus.
 */
package com.fennenex.browser.ui.activity;

import android.os.StrictMode;
import android.view.WindowManager;

import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.MultiWindowModeChangedEvent;
import com.fennenex.browser.tab.NtentTabModelSelector;
import com.fennenex.browser.utils.ApplicationHelper;

import org.chromium.base.SysUtils;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.compositor.CompositorViewHolder;
import org.chromium.chrome.browser.compositor.layouts.content.ContentOffsetProvider;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.device.DeviceClassManager;
import org.chromium.chrome.browser.init.AsyncInitializationActivity;
import org.chromium.chrome.browser.tabmodel.AsyncTabParamsManager;
import org.chromium.chrome.browser.tabmodel.TabCreatorManager;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.ui.base.ActivityWindowAndroid;

/**
 * Base class for activities that have a main {@link org.chromium.chrome.browser.compositor.CompositorView}.
 */
public abstract class BaseTabActivity extends AsyncInitializationActivity implements TabCreatorManager {

    /** The window containing this activity. */
    private ActivityWindowAndroid windowAndroid;

    /** Holds the compositor view for the activity. */
    private CompositorViewHolder compositorViewHolder;

    /** The content manager for the activity's tabs. */
    private TabContentManager tabContentManager;

    /** The selector that handles in-memory tab storage and creation for a given activity. */
    private NtentTabModelSelector tabModelSelector;

    /**
     * The window wrapper comes from the application context and gets its saved state back before
     * inflation, so it is set before initializeCompositor hands it to the tab model selector.
     */
    @Override
    public void preInflationStartup() {
        super.preInflationStartup();
        setWindowAndroid(((ChromeApplication) getApplicationContext()).createActivityWindowAndroid(this));
        windowAndroid.restoreInstanceState(getSavedInstanceState());
    }

    @Override
    public void postInflationStartup() {
        super.postInflationStartup();
    }

    /**
     * The offset provider is read from the view holder at this moment, so a subclass should call
     * setCompositorViewHolder first; otherwise the content manager gets a null provider. The
     * selector receives this activity both as context and as the TabCreatorManager.
     */
    @Override
    public void initializeCompositor() {
        tabContentManager = new TabContentManager(this, getContentOffsetProvider(),
                DeviceClassManager.getInstance().mEnableSnapshots);

        tabModelSelector = new NtentTabModelSelector(this, windowAndroid, this);
    }

    @Override
    public final void onStart() {
        AnalyticsManager.getInstance(this).onActivityStart(this);

        // Reparenting is prepared before super.onStart, and only when a view holder exists.
        if (AsyncTabParamsManager.hasParamsWithTabToReparent() && getCompositorViewHolder() != null) {
            getCompositorViewHolder().prepareForTabReparenting();
        }

        // Both thread and VM StrictMode policies are set to LAX before the superclass start work
        // runs.
        StrictMode.setThreadPolicy(android.os.StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(android.os.StrictMode.VmPolicy.LAX);

        super.onStart();

        // The compositor is started after the superclass, the reverse of onStop, where it stops
        // before the superclass.
        if (compositorViewHolder != null) {
            compositorViewHolder.onStart();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Other components learn of the mode change through an event on the shared bus rather than
        // by holding a reference to this activity.
        OttoBus.getInstance().post(new MultiWindowModeChangedEvent(isInMultiWindowMode));
    }

    @Override
    public final void onStop() {
        if (compositorViewHolder != null) {
            compositorViewHolder.onStop();
        }

        super.onStop();

        AnalyticsManager.getInstance(this).onActivityStop(this);

    }

    /**
     * Teardown order is compositor holder, tab model selector, window wrapper, then content
     * manager, all before super.onDestroy; each step is skipped when its object is null.
     */
    @Override
    protected void onDestroy() {
        if (getCompositorViewHolder() != null) {
            getCompositorViewHolder().shutDown();
        }

        TabModelSelector tabModelSelector = getTabModelSelector();
        if (tabModelSelector != null) {
            tabModelSelector.destroy();
        }

        if (windowAndroid != null) {
            windowAndroid.destroy();
            windowAndroid = null;
        }

        if (tabContentManager != null) {
            tabContentManager.destroy();
            tabContentManager = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        AnalyticsManager.getInstance(this).onActivityResume(this);
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Media in the current tab is suspended when the activity pauses, if a selector and a
        // current tab exist.
        if (getTabModelSelector() != null && getTabModelSelector().getCurrentTab() != null) {
            getTabModelSelector().getCurrentTab().getWebContents().suspendMediaSession();
        }
    }

    @Override
    public void onStartWithNative() {
        super.onStartWithNative();
        ((ChromeApplication)getApplication()).onStartWithNative();
        ApplicationHelper.getBaseApplication().setupDevTools();
        if (compositorViewHolder != null) {
            // Compositor view flags are reset once native start has run, only when a view holder
            // is set.
            compositorViewHolder.mCompositorView.resetFlags();
        }
    }

    @Override
    public void onStopWithNative() {
        super.onStopWithNative();
    }

    /**
     * @return The {@link TabModelSelector} owned by this activity.
     */
    public TabModelSelector getTabModelSelector() {
        return tabModelSelector;
    }

    /**
     * @return The {@link ActivityWindowAndroid} for the current activity.
     */
    public ActivityWindowAndroid getWindowAndroid() {
        return windowAndroid;
    }

    public void setWindowAndroid(ActivityWindowAndroid windowAndroid) {
        this.windowAndroid = windowAndroid;
    }

    /**
     * @return The view holder for the activity.
     */
    public CompositorViewHolder getCompositorViewHolder() {
        return compositorViewHolder;
    }

    public void setCompositorViewHolder(CompositorViewHolder compositorViewHolder) {
        this.compositorViewHolder = compositorViewHolder;
    }

    /**
     * @return The content manager for the activity's tabs.
     */
    public TabContentManager getTabContentManager() {
        return tabContentManager;
    }

    public void setTabContentManager(TabContentManager tabContentManager) {
        this.tabContentManager = tabContentManager;
    }

    /**
     * @return The compositor view as content offset provider, or null if there is no view holder.
     */
    public ContentOffsetProvider getContentOffsetProvider() {
        return getCompositorViewHolder() != null ? getCompositorViewHolder().mCompositorView : null;
    }

    @Override
    public TabCreator getTabCreator(boolean incognito) {
        // Null until the native library is ready, so callers must handle null.
        return isNativeLibraryReady() ? tabModelSelector.getTabCreator(incognito) : null;
    }

    /**
     * Low-end devices, as reported by SysUtils, keep the window without the hardware-acceleration
     * flag.
     */
    protected void enableHardwareAcceleration() {
        if (!SysUtils.isLowEndDevice()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Static, so one value is shared by every instance of every subclass and stays after an
     * activity is destroyed.
     */
    private static long lastUserInteractionTime = 0;

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The value comes from the inherited getLastUserInteractionTime after the superclass has
        // handled the interaction.
        lastUserInteractionTime = getLastUserInteractionTime();
    }

    @Override
    public void onStartupFailure() {
        super.onStartupFailure();
    }

    public static long getLastUserInteraction() {
        return lastUserInteractionTime;
    }

    public boolean isNativeLibraryReady() {
        // True only once the selector exists and reports itself initialized; getTabCreator relies
        // on this check.
        return tabModelSelector != null && tabModelSelector.isInitialized();
    }

}
