package com.fennenex.browser.tab.nativepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fennenex.browser.tab.NtentTab;
import com.fennenex.browser.ui.activity.BaseTabActivity;

import java.util.Map;

import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.tab.EmptyTabObserver;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabObserver;

/**
 * A page of the browser's own shown in a tab. Its view is inflated from getViewResourceId() the
 * first time it is needed, then onInflate() finds its parts. The page follows its tab: it hears
 * the tab's callbacks (onShown, onHidden, onContentChanged, onUrlUpdated, onDestroyed) with its
 * view in place, and onShow() runs each time it comes on screen. A destroyed page hears nothing
 * until activate() binds it to a tab again.
 */
public abstract class NtentNativePage implements NativePage {

    private final Context context;
    private final Map<String, Object> extraData;
    private Tab tab;
    private Tab observedTab;
    private View view;
    private boolean alive;

    private final TabObserver tabObserver = new EmptyTabObserver() {
        @Override
        public void onShown(Tab t) {
            if (isAlive()) {
                getView();
                NtentNativePage.this.onShown(t);
                showIfCurrent(t);
            }
        }

        @Override
        public void onHidden(Tab t) {
            if (isAlive()) {
                getView();
                NtentNativePage.this.onHidden(t);
            }
        }

        @Override
        public void onContentChanged(Tab t) {
            if (isAlive()) {
                getView();
                NtentNativePage.this.onContentChanged(t);
                if (!t.isHidden()) {
                    showIfCurrent(t);
                }
            }
        }

        @Override
        public void onUrlUpdated(Tab t) {
            if (isAlive()) {
                getView();
                NtentNativePage.this.onUrlUpdated(t);
            }
        }

        @Override
        public void onDestroyed(Tab t) {
            if (isAlive()) {
                NtentNativePage.this.onDestroyed(t);
            }
        }
    };

    public NtentNativePage(Context context, Tab tab, Map<String, Object> extraData, NativeTabState state) {
        this.context = context;
        this.extraData = extraData;
        bind(tab);
    }

    /**
     * The layout of the page's view.
     */
    protected abstract int getViewResourceId();

    /**
     * Runs each time the page comes on screen.
     */
    protected abstract void onShow();

    /**
     * Runs once the view is inflated; the page finds and sets up its views here.
     */
    protected void onInflate() {
    }

    @Override
    public View getView() {
        if (view == null) {
            view = getInflater().inflate(getViewResourceId(), null);
            onInflate();
        }
        return view;
    }

    protected Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    protected NtentTab getCurrentTab() {
        return (NtentTab) tab;
    }

    protected Object getExtraData(String key) {
        return extraData != null ? extraData.get(key) : null;
    }

    protected String getExtraString(String key) {
        Object value = getExtraData(key);
        return value != null ? value.toString() : "";
    }

    /**
     * The page's look has changed: the tab's thumbnail is taken again while the page is shown.
     */
    public void invalidateThumbnail() {
        NtentTab tab = getCurrentTab();
        if (tab != null && tab.getNativePage() == this && tab.getActivity() instanceof BaseTabActivity) {
            ((BaseTabActivity) tab.getActivity()).getTabContentManager().cacheTabThumbnail(tab);
        }
    }

    protected boolean isAlive() {
        return alive;
    }

    /**
     * @return true when the page used the back press itself.
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Binds a page kept from before to the tab that shows it again.
     */
    public void activate(Tab tab) {
        bind(tab);
    }

    @Override
    public void destroy() {
        alive = false;
    }

    public void onShown(Tab tab) {
    }

    public void onHidden(Tab tab) {
    }

    public void onContentChanged(Tab tab) {
    }

    public void onUrlUpdated(Tab tab) {
    }

    public void onDestroyed(Tab tab) {
    }

    private void bind(Tab tab) {
        this.tab = tab;
        alive = true;
        if (tab != null && tab != observedTab) {
            tab.addObserver(tabObserver);
            observedTab = tab;
        }
    }

    private void showIfCurrent(Tab t) {
        if (t.getNativePage() == this) {
            onShow();
        }
    }
}
