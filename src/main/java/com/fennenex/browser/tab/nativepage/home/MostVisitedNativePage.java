/*
 * Shows a row of most-visited sites from HistoryManager on a home page, on top of the quick-start
 * links that the superclass builds. onInflate fills a LinkedHashMap from each MostVisited entry to
 * an inflated HomePageIcon, requests a large icon for each one, and adds the icons to the holder
 * with equal weight. As a HistoryManager observer, updateMostVisited rebuilds the map, and
 * getOnUiThread redraws the row, reposting itself until it runs on the main looper. The observer
 * is registered in onInflate and removed in destroy.
 */
package com.fennenex.browser.tab.nativepage.home;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.search.history.MostVisited;
import com.fennenex.browser.tab.nativepage.NativeTabState;
import com.fennenex.browser.ui.view.HomePageIcon;
import com.fennenex.browser.utils.QuickstartUtils;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.chromium.chrome.browser.tab.Tab;

public class MostVisitedNativePage extends QuickStartNativePage implements HistoryManager.MostVisitedObserver {

    private TextView mostVisitedTitleTv;
    private LinearLayout mostVisitedHolder;
    private Map<MostVisited, HomePageIcon> mostVisitedMap;
    private View dragHandle;


    public MostVisitedNativePage(Context context, Tab tab, Map<String, Object> data, NativeTabState state) {
        super(context, tab, data, state);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // A LinkedHashMap keeps icons in the order HistoryManager returned the entries, and
        // addViews attaches them in that same order.
        mostVisitedMap = new LinkedHashMap<>();
        mDestroyed = false;

        mostVisitedHolder = (LinearLayout) getView().findViewById(R.id.mostVisitedHolder);
        mostVisitedTitleTv = (TextView) getView().findViewById(R.id.mostVisitedTitle);

        // Once registered, updateMostVisited can be called at any time until destroy removes the
        // observer.
        HistoryManager.getInstance(getContext()).addObserver(this);

        List<MostVisited> mostVisitedList = HistoryManager.getInstance(getContext()).getQuickNav(QuickstartUtils.MOST_VISITED_MAX);
        mostVisitedMap.clear();
        for(MostVisited mostVisited: mostVisitedList){
            addItem(mostVisited);
        }

        getIcons();
        addViews();
    }


    /**
     * For each entry, asks for a large icon of the page's icon dimension, keyed by the URL without
     * parameters; the callback is given the matching HomePageIcon so the result reaches that view.
     */
    private void getIcons() {
        for (MostVisited mostVisited : mostVisitedMap.keySet()) {
            LargeIconCallback callback = new MostVisitedNativePage.LargeIconCallback(this, mostVisited.getUrlNoParams(), mostVisitedMap.get(mostVisited));
            manager.getLargeIcon(mostVisited.getUrlNoParams(), getIconDimension(), callback);
        }
    }

    // Shows or hides the most visited title and holder together
    private void setVisible(boolean isVisible) {
        int vis = isVisible ? View.VISIBLE : View.GONE;
        mostVisitedTitleTv.setVisibility(vis);
        mostVisitedHolder.setVisibility(vis);
    }


    /**
     * Inflated with no parent so that addViews can attach it later; an equal key replaces the
     * earlier icon in the map.
     */
    private void addItem(MostVisited item) {
        HomePageIcon icon = (HomePageIcon) LayoutInflater.from(getContext()).inflate(R.layout.ntent_view_homepage_icon, null);
        icon.setup(item, getIconDimension());
        mostVisitedMap.put(item, icon);
    }

    @Override
    public void destroy() {
        super.destroy();
        HistoryManager.getInstance(getContext()).removeObserver(this);
    }


    /**
     * The title and holder are hidden when the map is empty. Only icons with no parent are added,
     * so a repeated call doesn't attach the same view twice. Each icon has width 0 and weight 1,
     * so with three entries each one takes a third of the row.
     */
    private void addViews() {
        setVisible((mostVisitedMap.size() != 0));

        for (MostVisited mostVisited : mostVisitedMap.keySet()) {
            HomePageIcon icon = mostVisitedMap.get(mostVisited);
            if (icon.getParent() == null) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.weight = 1.0f;
                mostVisitedHolder.addView(icon, linearParams);
            }
        }
        invalidateThumbnail();
    }

    @Override
    public void onShow() {
        super.onShow();

        // Passes the current keys back to HistoryManager on every show, capped at
        // MOST_VISITED_MAX.
        HistoryManager.getInstance(getContext()).updateQuickNav(mostVisitedMap.keySet(), QuickstartUtils.MOST_VISITED_MAX);
        new StringBuilder("onShow ").append(getCurrentTab().getId());
    }

    @Override
    public void onShown(Tab tab) {
        super.onShown(tab);

        List<MostVisited> entries = HistoryManager.getInstance(getContext()).getQuickNav(QuickstartUtils.MOST_VISITED_MAX);
        // The set drops duplicate entries and keeps the list's order, the most visited first.
        Set<MostVisited> set = new LinkedHashSet<>(entries);
        updateMostVisited(set);

        new StringBuilder("onShown ").append(tab.getId());
    }

    @Override
    public void updateMostVisited(Set<MostVisited> mostVisitedList) {
        // Icons from the old map stay in the holder until getOnUiThread calls removeAllViews on
        // the main thread.
        mostVisitedMap.clear();

        for (MostVisited mostVisited : mostVisitedList) {
            addItem(mostVisited);
        }

        getOnUiThread();
    }

    /**
     * Views must only be changed on the main thread. From any other thread, this posts a call to
     * itself through uiHandler and returns. On the main thread it empties the holder first, so
     * every new icon has no parent when addViews checks. It then requests icons and re-adds the
     * views.
     */
    final void getOnUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    getOnUiThread();
                }
            });
        } else {
            mostVisitedHolder.removeAllViews();
            getIcons();
            addViews();
        }
    }

}
