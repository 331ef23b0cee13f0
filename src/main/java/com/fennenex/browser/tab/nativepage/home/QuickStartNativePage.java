/*
 * Shows quick-start link icons on a home page and keeps them in step with QuickStartManager.
 * onInflate registers the page as an observer and asks for all entries asynchronously. The result
 * is posted to the holder, where onItemsAdded turns each valid QuickNav into a HomePageIcon in
 * quickLinkEntries and addQuickLinks attaches the icons. Observer callbacks that arrive off the
 * main thread repost themselves to quickLinksHolder before touching views. Clicking an icon posts
 * a LaunchURLEvent on the bus and records favorites and search analytics; destroy removes the
 * observer.
 */
package com.fennenex.browser.tab.nativepage.home;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.quickstartentry.QuickNav;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.quickstartentry.QuickStartManager.QuickStartObserver;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.nativepage.NativeTabState;
import com.fennenex.browser.ui.view.HomePageIcon;
import com.fennenex.browser.ui.view.QuickStartContainer;
import com.fennenex.browser.utils.StrUtil;
import com.fennenex.browser.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.chromium.chrome.browser.tab.Tab;

public class QuickStartNativePage extends HomeNativePage implements QuickStartObserver {

    /**
     * Maps each entry to its icon in insertion order; addItem, addQuickLinks and onItemsRemoved
     * all read or change it, and it is package-visible.
     */
    Map<QuickNav, HomePageIcon> quickLinkEntries;
    ViewGroup quickLinksHolder;
    private View dragHandle;


    public QuickStartNativePage(Context context, Tab tab, Map<String, Object> data, NativeTabState state) {
        super(context, tab, data, state);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        quickLinkEntries = new LinkedHashMap<>();
        // The map and holder are set before the observer is registered and entries are requested,
        // because the callbacks and the posted result use both.
        quickLinksHolder = (QuickStartContainer) getView().findViewById(R.id.quickLinksContainer);

        QuickStartManager.getInstance(getContext()).addObserver(this);

        setUpQuickStart();
    }


    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void destroy() {
        super.destroy();
        QuickStartManager.getInstance(getContext()).removeObserver(this);
    }


    /**
     * getAllEntries hands its list to onReceive, so the work is posted to quickLinksHolder before
     * views change. The map is cleared before onItemsAdded so the new list replaces the earlier
     * keys; icons already attached to the holder are not removed here.
     */
    private void setUpQuickStart() {
        QuickStartManager.getInstance(getContext()).getAllEntries(new ThreadUtils.ReceiveListener<ArrayList<QuickNav>>() {
            @Override
            public void onReceive(final ArrayList<QuickNav> list) {
                quickLinksHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        String[] data = new String[list.size()];
                        for (int i = 0; i < data.length; i++) {
                            data[i] = list.get(i).getEntryUrl();
                        }
                        quickLinkEntries.clear();
                        onItemsAdded(list);
                    }
                });
            }
        });
    }


    /**
     * The icon is inflated without a parent, and its click listener captures this quickNav.
     */
    private void addItem(final QuickNav quickNav) {
        HomePageIcon icon = (HomePageIcon) getInflater().inflate(R.layout.ntent_view_homepage_icon, null);
        icon.setup(quickNav, getIconDimension());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = quickNav.getEntryUrl();
                // For an entry whose static name is "news" in any case, the text sent to
                // searchOrLoadUrl is the search endpoint setting followed by the entry URL. url
                // becomes "news", so the search event below reports "news" and a length of "4"
                // instead of the address.
                if ("news".equalsIgnoreCase(quickNav.getStaticName())) {
                    SettingsManager manager = SettingsManager.getInstance();
                    String endPoint = manager.readString(SettingDefinition.END_POINT_SEARCH);
                    url = "news";
                    OttoBus.getInstance().post(new LaunchURLEvent(getContext(), UrlManager.getInstance(getContext()).searchOrLoadUrl(endPoint + quickNav.getEntryUrl())));
                } else {
                    OttoBus.getInstance().post(new LaunchURLEvent(getContext(), UrlManager.getInstance(getContext()).searchOrLoadUrl(quickNav.getEntryUrl())));
                }

                // The count arrives through a callback. Entries where isDeleteable is true are
                // labelled "System created" and others "User Created", and the count is passed as
                // the last value.
                QuickStartManager.getInstance(getContext()).getCount(new ThreadUtils.ReceiveListener<Integer>() {
                    @Override
                    public void onReceive(Integer value) {
                        LocalyticsManager.getInstance(getContext()).favorites("Selected", quickNav.isDeleteable() ? "System created" : "User Created", quickNav.getEntryTitle(), value);
                        AnalyticsModel model = Analytics.EVENT_FAVORITES.createEvent("Selected", quickNav.isDeleteable() ? "System created" : "User Created" , quickNav.getEntryTitle(), String.valueOf(value));
                        AnalyticsManager.getInstance(getContext()).addTestEvent(model);

                    }
                });


                // The search-initiated event reads the incognito flag from the current tab, so it
                // is sent only when a tab exists.
                if (getCurrentTab() != null) {
                    LocalyticsManager.getInstance(getContext()).searchInitiated("Default Favorite", url, false, null, String.valueOf(url.length()), null, null, null, false, getCurrentTab().isIncognito());
                    AnalyticsModel model = Analytics.EVENT_SEARCH_INITIATED.createEvent("Default Favorite", url, "false", null, String.valueOf(url.length()), null,null,null,null);
                    AnalyticsManager.getInstance(getContext()).addTestEvent(model);
                }
            }
        });

        quickLinkEntries.put(quickNav, icon);
    }

    /**
     * Icons are requested only for entries where StrUtil.safeEmpty is true for the static name;
     * the second loop attaches only icons with no parent, so repeated calls don't add a view
     * twice.
     */
    private void addQuickLinks() {
        for (QuickNav quickNav : quickLinkEntries.keySet()) {
            if (StrUtil.safeEmpty(quickNav.getStaticName())) {
                HomePageIcon icon = quickLinkEntries.get(quickNav);
                LargeIconCallback callback = new LargeIconCallback(this, quickNav.getEntryUrl(), icon);
                manager.getLargeIcon(quickNav.getEntryUrl(), getIconDimension(), callback);
            }
        }

        if (quickLinkEntries != null) {
            for (QuickNav quickNav : quickLinkEntries.keySet()) {
                HomePageIcon icon = quickLinkEntries.get(quickNav);
                if (icon.getParent() == null) {
                    quickLinksHolder.addView(icon);
                }
            }
        }
        invalidateThumbnail();
    }



    // QuickStartObserver
    @Override
    public void onItemsAdded(final List<QuickNav> entries) {
        // On the main thread, each entry with a non-empty title and URL gets an icon, and any
        // other entry is removed from QuickStartManager. From another thread the call is reposted
        // with the same list.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (QuickNav quickNav : entries) {
                if (quickNav.getEntryTitle().length() > 0 && quickNav.getEntryUrl().length() > 0) {
                    addItem(quickNav);
                    continue;
                }
                QuickStartManager.getInstance(getContext()).removeEntry(quickNav);
            }
            addQuickLinks();
        } else {
            quickLinksHolder.post(new Runnable() {
                @Override
                public void run() {
                    onItemsAdded(entries);
                }
            });
        }
    }


    @Override
    public void onItemsRemoved(final List<QuickNav> entries) {
        // Removal events that arrive before onInflate sets the holder are ignored.
        if (quickLinksHolder != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                for (QuickNav quickNav : entries) {
                    // The entry leaves the map, and its attached view is found separately through
                    // equals, so an equal but distinct QuickNav object still matches.
                    if (quickLinkEntries.containsKey(quickNav)) {
                        quickLinkEntries.remove(quickNav);
                    }
                    View view = getViewForEntry(quickNav);
                    if (view != null) {
                        quickLinksHolder.removeView(view);
                    }
                }
            } else {
                quickLinksHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        onItemsRemoved(entries);
                    }
                });
            }
            invalidateThumbnail();
        }
    }

    /**
     * Only refreshes the thumbnail; the icons are not rebuilt.
     */
    @Override
    public void onItemsUpdated() {
        invalidateThumbnail();
    }

    /**
     * A linear scan over the holder's children that skips children that aren't HomePageIcons and
     * icons with no QuickNav; returns the first equal match, or null if none matches.
     */
    private View getViewForEntry(QuickNav entry) {
        for (int i = 0; i < quickLinksHolder.getChildCount(); i++) {
            View view = quickLinksHolder.getChildAt(i);
            if (view instanceof HomePageIcon) {
                HomePageIcon icon = (HomePageIcon) view;
                if (icon.getQuickNav() != null) {
                    if (icon.getQuickNav().equals(entry)) {
                        return icon;
                    }
                }
            }
        }
        return null;
    }

}
