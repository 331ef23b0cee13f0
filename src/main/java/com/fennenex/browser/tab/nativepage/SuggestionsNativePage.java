/*
 * Shows a tab page with a grid of most-visited sites and a list of search suggestions, both
 * rebuilt from events on the Otto bus. A search focus event rebuilds the grid, or goes back in the
 * tab when focus is lost while this page is showing. A suggestion event replaces the suggestion
 * rows and records analytics. Each grid icon is fetched through SuggestionsLargeIconManager, from
 * the shared bitmap cache or LargeIconBridge. SuggestionIconCallback and FaviconImageCallback then
 * pick a usable bitmap or fall back to the local favicon. onInflate must run before any event
 * arrives, because it sets the views and registers on the bus; destroy undoes both and releases
 * the icon services.
 */
package com.fennenex.browser.tab.nativepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.Space;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.SearchSuggestionEvent;
import com.fennenex.browser.bus.event.SearchViewFocusEvent;
import com.fennenex.browser.favicon.FaviconLarge;
import com.fennenex.browser.featureswitcher.suggestions.SuggestionProvider;
import com.fennenex.browser.featureswitcher.suggestions.SuggestionProviderType;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.search.history.MostVisited;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.tab.nativepage.home.LargeIconManagerCallback;
import com.fennenex.browser.ui.view.HomePageIcon;
import com.fennenex.browser.utils.BitmapUtils;
import com.fennenex.browser.utils.DisplayUtil;
import com.fennenex.browser.utils.QuickstartUtils;
import com.fennenex.browser.utils.TimerUtil;
import com.fennenex.browser.utils.URLUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.LargeIconBridge;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.tab.Tab;

public class SuggestionsNativePage extends NtentNativePage implements EventReceiver {
    /**
     * Upper bound the grid size is derived from; the request uses MAX_QUICKNAV / 3 * 2, which with
     * integer math is 12 / 3 * 2 = 8 sites.
     */
    private final int MAX_QUICKNAV = 12;

    /**
     * Holds one row per suggestion; every SearchSuggestionEvent empties it and refills it.
     */
    private LinearLayout container;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private GridLayout mGridLayout;
    private TextView mEmptyText;
    /**
     * Maps each site to its icon view in the order the history returned them; replaced on every
     * grid rebuild.
     */
    private Map<MostVisited, HomePageIcon> mNavs;

    View mRoot;
    ScrollView mScrollView;
    /**
     * Set by destroy and cleared by onInflate; the favicon request path checks it so no lookups
     * start after teardown.
     */
    boolean mDestroyed;
    /**
     * Last visible frame width seen by the layout listener; it is only recorded here.
     */
    int mScreenWidth = 0;

    FaviconHelper faviconHelper;
    LargeIconBridge largeIconBridge;
    LargeIconManagerCallback largeIconManager;

    public SuggestionsNativePage(Context defaultContext, Tab tab, Map<String, Object> menuItems, NativeTabState nativeTabState) {
        super(defaultContext, tab, menuItems, nativeTabState);
    }

    @Override
    public void onUrlUpdated(Tab tab) {
        super.onUrlUpdated(tab);
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.ntent_layout_native_suggestions;
    }

    @Override
    protected void onInflate() {
        int id = TimerUtil.start();
        super.onInflate();
        // Fields are filled before registering on the bus, so an event delivered right after
        // registration finds the views and icon services in place.
        mDestroyed = false;
        faviconHelper = new FaviconHelper();
        largeIconBridge = new LargeIconBridge(Profile.getLastUsedProfile());
        largeIconManager = new SuggestionsLargeIconManager(this);
        mRoot = getView().findViewById(R.id.suggestion_root);
        mGridLayout = (GridLayout) getView().findViewById(R.id.gridLayout);
        container = (LinearLayout) getView().findViewById(R.id.nativeSuggestionsContainer);
        mScrollView = (ScrollView) getView().findViewById(R.id.scrollView);
        mEmptyText = (TextView) getView().findViewById(R.id.emptyText);
        OttoBus.getInstance().register(this);
        TimerUtil.finish(id, "onInflate");
    }

    @Override
    public void destroy() {
        // Marked destroyed first, so favicon requests made from icon callbacks after this point
        // are dropped. The bridges are nulled after destroy, which the icon manager checks before
        // using them.
        mDestroyed = true;
        int id = TimerUtil.start();
        OttoBus.getInstance().unregister(this);
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        if (largeIconBridge != null) {
            largeIconBridge.destroy();
            largeIconBridge = null;
        }
        if (faviconHelper != null) {
            faviconHelper.destroy();
            faviconHelper = null;
        }
        TimerUtil.finish(id, "onDestroy");
    }

    @Override
    protected void onShow() {

    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUrl() {
        // The URL and the host are both the same suggestions page constant.
        return NativePageUtils.SUGGESTIONS_URL;
    }

    @Override
    public String getHost() {
        return NativePageUtils.SUGGESTIONS_URL;
    }

    @ReceivesEvent(SearchViewFocusEvent.class)
    public void onSearchFocusChanged(SearchViewFocusEvent event) {
        // Losing search focus while this page is the current tab's native page leaves it by going
        // back; every other focus event rebuilds the grid.
        if (!event.isFocused() && getCurrentTab() != null && getCurrentTab().isNativePage() && this.equals(getCurrentTab().getNativePage())) {
            getCurrentTab().goBack();
        }
        else {
            // A fresh map per rebuild, so icon callbacks from an earlier build keep their own
            // views. Insertion order keeps the most visited first.
            mNavs = new LinkedHashMap<>();
            List<MostVisited> navs = HistoryManager.getInstance(getContext()).getQuickNav(MAX_QUICKNAV / 3 * 2);
            // With no visited sites the whole scroll view is hidden, and no icons are requested.
            if (navs.isEmpty()) {
                mScrollView.setVisibility(View.GONE);
            }
            else {
                mScrollView.setVisibility(View.VISIBLE);
                for (MostVisited quickNav : navs) {
                    addItem(quickNav);
                }
                getIcons();
                addViews();
            }
            // Starts sizing the scroll view to the visible window on every layout pass, registered
            // once however often the focus changes.
            mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            mRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void addItem(MostVisited nav) {
        // Inflated without a parent so addViews can attach it to whichever row it lands in.
        HomePageIcon item = (HomePageIcon) LayoutInflater.from(getContext()).inflate(R.layout.ntent_view_homepage_icon, null);
        item.setup(nav, getIconDimension());
        mNavs.put(nav, item);
    }

    private void getIcons() {
        // One icon request per site. Each callback holds its own view, so a late result still
        // lands on the right icon even after mNavs is replaced.
        Iterator<MostVisited> iter = mNavs.keySet().iterator();
        while (iter.hasNext()) {
            MostVisited nav = iter.next();
            SuggestionIconCallback callback = new SuggestionIconCallback(this, nav, mNavs.get(nav));
            largeIconManager.getLargeIcon(nav.getUrlNoParams(), getIconDimension(), callback);
        }
    }

    private void addViews() {
        Iterator<MostVisited> iter = mNavs.keySet().iterator();
        int i = 0;
        LinearLayout gridRow = null;
        // Rows of an earlier build are dropped, so each site shows once.
        mGridLayout.removeAllViews();
        while (iter.hasNext()) {
            final MostVisited nav = iter.next();
            // A new row starts at every fourth site: with 8 sites, i = 0 and i = 4 open rows,
            // giving two rows of four.
            if (i % 4 == 0) {
                gridRow = getGridRow();
                mGridLayout.addView(gridRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            HomePageIcon item = mNavs.get(nav);
            // A view can have only one parent, so an icon already attached to a row is not added
            // again.
            if (item.getParent() == null) {
                gridRow.addView(item);
            }

            // A weighted Space follows the first three icons of a row (i % 4 = 0, 1, 2) and not
            // the fourth, spreading the icons across the row.
            if (i % 4 < 3) {
                Space space = new Space(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1);
                params.weight = 1.0f;
                gridRow.addView(space, params);
            }
            i++;
        }
    }

    private LinearLayout getGridRow() {
        LinearLayout gridRow = new LinearLayout(getContext());
        gridRow.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum is fixed at 4, whatever the spacers' weights add up to.
        gridRow.setWeightSum(4);
        return gridRow;
    }

    protected int getIconDimension() {
        return QuickstartUtils.getHomepageIconSize(getContext());
    }

    @ReceivesEvent(SearchSuggestionEvent.class)
    public void onSearchSuggestions(SearchSuggestionEvent event) {
        int id = TimerUtil.start();
        final List<SuggestionProvider.Suggestion> suggestionList = event.getSuggestions();

        // Old rows go first, so each event shows only its own suggestions.
        container.removeAllViews();

        HistoryManager historyManager = HistoryManager.getInstance(getContext());
        boolean hasQuickNavSuggestions = historyManager.hasQuickNavSuggestions();
        boolean showQuickNav = event.getTypedText() != null && event.getTypedText().isEmpty();

        // The empty text stays in the layout while hidden, INVISIBLE rather than GONE, and shows
        // for a null or empty list.
        if (suggestionList != null && suggestionList.size() > 0) {
            mEmptyText.setVisibility(View.INVISIBLE);
        }
        else {
            mEmptyText.setVisibility(View.VISIBLE);
        }

        // A null list counts as zero, which skips the loop and reports "0" to analytics.
        final int suggestionListSize = suggestionList != null ? suggestionList.size() : 0;

        // Records how many suggestions were shown on each update, including zero.
        AnalyticsModel model = Analytics.NTENT_SUGGESTIONS_SHOWN.createEvent(String.valueOf(suggestionListSize));
        AnalyticsManager.getInstance(getContext()).addTestEvent(model);

        for (int i = 0; i < suggestionListSize; i++) {
            final SuggestionProvider.Suggestion suggestion = suggestionList.get(i);
            // Final copies let the click listener report this row's position and the list size
            // from when it was built.
            final int position = i;
            View view = suggestion.inflateView(getInflater(), null, container, i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click hands the suggestion text to UrlManager to become a search or a URL,
                    // posts it as a launch event, then logs the selection.
                    OttoBus.getInstance().post(new LaunchURLEvent(getContext(), UrlManager.getInstance(getContext()).searchOrLoadUrl(suggestion.getSuggestionName())));
                    dispatchSuggestionAnalyticsEvent(suggestion.getSuggestionName(), position, suggestion.getType(), suggestionListSize);
                }
            });
            container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        TimerUtil.finish(id, "onSearchSuggestions");
    }

    @Override
    public void onRegisteredToBus(int requestId) {

    }

    private FaviconLarge getLargeIcon(List<FaviconLarge> faviconLargeList, String forUrl) {
        for (FaviconLarge faviconLarge : faviconLargeList) {
            if (faviconLarge.getUrl().equals(URLUtils.getHostName(forUrl))) {
                return faviconLarge;
            }
        }
        return null;
    }

    final void dispatchSuggestionAnalyticsEvent(String suggestionName, int position, SuggestionProviderType type, int size) {
        // Logs the selected suggestion with its position, type name and list size.
        // Search-initiated events are sent only when a current tab exists.
        AnalyticsModel model = Analytics.EVENT_SEARCH_SUGGESTION_SELECTED.createEvent(suggestionName, String.valueOf(position), type.name(), String.valueOf(size));
        AnalyticsManager.getInstance(getContext()).addTestEvent(model);
        String provider = "";
        // Only WEB and SEARCH_HISTORY get a provider label, "Server" and "History"; any other type
        // reports an empty string.
        switch (type) {
            case WEB:
                provider = "Server";
                break;
            case SEARCH_HISTORY:
                provider = "History";
                break;
        }
        String keywords = UrlManager.getInstance(getContext()).getSearchTerm(suggestionName);
        Tab tab = getCurrentTab();
        // The incognito flag comes from the current tab, so the search events are skipped when
        // there is none.
        if (tab != null) {
            LocalyticsManager.getInstance(getContext()).searchInitiated(null, null, true, provider, String.valueOf(keywords.length()), String.valueOf(size), String.valueOf(position), keywords, false, getCurrentTab().isIncognito());
            model = Analytics.EVENT_SEARCH_INITIATED.createEvent("Default Favorite", keywords, "false", null, String.valueOf(keywords.length()), null, null, null, null);
            AnalyticsManager.getInstance(getContext()).addTestEvent(model);
        }
    }

    // Fits the scroll view to the visible window frame; stops listening once the frame has shrunk noticeably (keyboard shown).
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Reference frame, empty until the first layout pass; an empty Rect has height 0, so that
        // pass always records the frame.
        private Rect r = new Rect();

        @Override
        public void onGlobalLayout() {
            Rect nonDecorViewR = new Rect();
            mRoot.getWindowVisibleDisplayFrame(nonDecorViewR);
            // The first pass stores the visible frame as the baseline.
            if(r.height() == 0) {
                r = nonDecorViewR;
            }
            else if(nonDecorViewR.height() < r.height() - 100) {
                r = nonDecorViewR;
                mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Scroll view height is the frame height minus its own top: a 0..1920 frame with the
            // view at top 300 gives 1620.
            int finalHeight = r.bottom - r.top;
            int finalWidth = r.right - r.left;
            if (finalWidth != mScreenWidth) {
                mScreenWidth = finalWidth;
                // nav width has changed
            }
            // Layout params are set only when the height differs, because setting them triggers
            // another layout pass and so another call here.
            if (mScrollView.getLayoutParams().height != finalHeight - mScrollView.getTop()) {
                mScrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight - mScrollView.getTop()));
            }
        }
    };

    /**
     * Serves icon requests for this page, the large icon first from the shared cache and then from
     * the bridge. A request made after destroy gets no callback.
     */
    static class SuggestionsLargeIconManager implements LargeIconManagerCallback {
        final SuggestionsNativePage nativePage;

        SuggestionsLargeIconManager(SuggestionsNativePage nativePage) {
            this.nativePage = nativePage;
        }

        @Override
        public void getLargeIcon(String url, int desiredSizePx, LargeIconBridge.LargeIconCallback callback) {
            // Cache entries pair the bitmap with its fallback colour; a hit calls back at once, on
            // the calling thread.
            Pair inCache = (Pair) BitmapUtils.getBitmapCache().get(url);
            if (inCache != null && inCache.first != null) {
                callback.onLargeIconAvailable((Bitmap) inCache.first, (Integer) inCache.second);
            }
            else if (nativePage.largeIconBridge != null) {
                // The desired size argument is not passed on; the bridge is asked with size 0.
                nativePage.largeIconBridge.getLargeIconForUrl(url, 0, callback);
            }
        }

        @Override
        public void getLargeIcon(String url, int desiredSizePx, FaviconHelper.FaviconImageCallback callback) {
            // Dropped silently after destroy, leaving the icon as it was.
            if (!nativePage.mDestroyed && nativePage.faviconHelper != null) {
                nativePage.faviconHelper.getLocalFaviconImageForURL(Profile.getLastUsedProfile(), url, 0, callback);
            }
        }
    }

    /**
     * Receives the large icon for one site and applies it to that site's view, or falls back to
     * the local favicon.
     */
    static class SuggestionIconCallback implements LargeIconBridge.LargeIconCallback {
        final SuggestionsNativePage nativePage;
        private MostVisited nav;
        private HomePageIcon view;

        public SuggestionIconCallback(SuggestionsNativePage nativePage, MostVisited nav, HomePageIcon view) {
            this.nativePage = nativePage;
            this.nav = nav;
            this.view = view;
        }

        @Override
        public void onLargeIconAvailable(Bitmap icon, int fallbackColor) {
            // Transparent or tiny icons are treated as missing
            if (icon != null) {
                // A fully transparent icon, or one below ICON_THRESHOLD in both width and height,
                // counts as missing; an icon small in only one dimension is kept.
                if (DisplayUtil.bitmapIsTransparent(icon)) {
                    icon = null;
                }
                else if (icon.getWidth() < QuickstartUtils.ICON_THRESHOLD && icon.getHeight() < QuickstartUtils.ICON_THRESHOLD) {
                    icon = null;
                }
            }

            if (icon != null) {
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(nativePage.getContext().getResources(), icon);
                // Radius is converted from dp to pixels and rounded: for example 4 dp at density
                // 2.0 gives 8 px.
                roundedDrawable.setCornerRadius(Math.round(QuickstartUtils.ICON_CORNER_RADIUS_DP * nativePage.getContext().getResources().getDisplayMetrics().density));
                roundedDrawable.setAntiAlias(true);
                roundedDrawable.setFilterBitmap(true);
                // Cached under the URL without parameters, the key SuggestionsLargeIconManager
                // looks up, so the next rebuild skips the bridge.
                BitmapUtils.getBitmapCache().put(nav.getUrlNoParams(), new Pair<>(icon, fallbackColor));
                view.setup(roundedDrawable);
            }
            else {
                // No usable large icon, fall back to the locally stored favicon
                nativePage.largeIconManager.getLargeIcon(nav.getUrlNoParams(), nativePage.getIconDimension(),
                        new FaviconImageCallback(nativePage, nav.getUrlNoParams(), view));
            }
        }
    }

    /**
     * Final step of the icon chain: applies the local favicon if usable, else sets the view up
     * with no icon.
     */
    public static class FaviconImageCallback implements FaviconHelper.FaviconImageCallback {
        final SuggestionsNativePage nativePage;
        private String url;
        private HomePageIcon item;

        public FaviconImageCallback(SuggestionsNativePage nativePage, String url, HomePageIcon item) {
            this.nativePage = nativePage;
            this.url = url;
            this.item = item;
        }

        @Override
        public void onFaviconAvailable(Bitmap favicon, String iconUrl) {
            // The cache key here is the host with its scheme, which differs from the key the
            // large-icon path uses. A lookup by the URL without parameters finds this entry only
            // when the two strings match.
            String baseUrl = URLUtils.getHostNameKeepHttp(url);

            // Transparent or tiny icons are treated as missing
            if (favicon != null) {
                if (DisplayUtil.bitmapIsTransparent(favicon)) {
                    favicon = null;
                }
                else if (favicon.getWidth() < QuickstartUtils.ICON_THRESHOLD && favicon.getHeight() < QuickstartUtils.ICON_THRESHOLD) {
                    favicon = null;
                }
            }

            if (favicon != null) {
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(nativePage.getContext().getResources(), favicon);
                roundedDrawable.setCornerRadius(Math.round(QuickstartUtils.ICON_CORNER_RADIUS_DP * nativePage.getContext().getResources().getDisplayMetrics().density));
                roundedDrawable.setAntiAlias(true);
                roundedDrawable.setFilterBitmap(true);
                // Stored with fallback colour -1, since no colour comes from the favicon path.
                BitmapUtils.getBitmapCache().put(baseUrl, new Pair<>(favicon, -1));
                item.setup(roundedDrawable);
            }
            else {
                // Passing null leaves the view to show whatever HomePageIcon draws without an
                // icon.
                item.setup(null);
            }
        }
    }
}
