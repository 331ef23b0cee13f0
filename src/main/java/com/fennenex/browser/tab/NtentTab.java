/*
 * Runs a browser tab that shows native pages for some URLs and web content for the rest, and adds
 * its own navigation, error, script-bridge, history and infobar handling. The
 * NativePageCoordinator is told about each load event and URL. Its state picks which native page
 * NativePageUtils.createPage builds, and it decides whether the Chromium native-page logic runs at
 * all. showNativePage remembers one replaced native page, and goBack brings it back.
 * setContentViewCore wires the observers, listeners and clients for each new core. Before it adds
 * its tab-model observer it removes the old one, and destroy removes it again.
 */
package com.fennenex.browser.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewTreeObserver.OnPreDrawListener;

import com.crashlytics.android.Crashlytics;
import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.InfoBarEvent;
import com.fennenex.browser.bus.event.NavigationEvent;
import com.fennenex.browser.config.ConfigManager;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.javascript.AuthorizedJavascriptHandler;
import com.fennenex.browser.tab.javascript.JavascriptRegistry;
import com.fennenex.browser.tab.javascript.OutgoingJavascriptBridge;
import com.fennenex.browser.tab.nativepage.ErrorNativePageNoConnection;
import com.fennenex.browser.tab.nativepage.ErrorNativePageNotFound;
import com.fennenex.browser.tab.nativepage.NativePageCoordinator;
import com.fennenex.browser.tab.nativepage.NativePageUtils;
import com.fennenex.browser.tab.nativepage.NativeTabState;
import com.fennenex.browser.tab.nativepage.NtentNativePage;
import com.fennenex.browser.tab.nativepage.SuggestionsNativePage;
import com.fennenex.browser.ui.activity.BaseTabActivity;
import com.fennenex.browser.utils.AnalyticsUtils;
import com.fennenex.browser.utils.CommandLineHelper;
import com.fennenex.browser.utils.NtentVideoEmbedder;
import com.fennenex.browser.utils.URLUtils;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.base.Log;
import org.chromium.chrome.browser.FrozenNativePage;
import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.TabState;
import org.chromium.chrome.browser.contextmenu.ContextMenuHelper;
import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.chrome.browser.contextmenu.ContextMenuPopulator;
import org.chromium.chrome.browser.infobar.InfoBar;
import org.chromium.chrome.browser.infobar.InfoBarContainer;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabRedirectHandler;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelObserver;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.content.browser.ContentVideoViewEmbedder;
import org.chromium.content.browser.ContentViewClient;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content.browser.JavascriptInterface;
import org.chromium.content_public.browser.GestureStateListener;
import org.chromium.content_public.browser.JavaScriptCallback;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.browser.WebContentsObserver;
import org.chromium.net.NetError;
import org.chromium.ui.base.WindowAndroid;

/**
 * A Tab subclass whose web contents observer, content view client and infobar observer are made
 * again for each ContentViewCore passed to setContentViewCore.
 */
public class NtentTab extends Tab
{
    /**
     * The constructor's context. It is cast to BaseTabActivity in the constructor and to Activity
     * in fixInfoBar, so it must be an activity of that type.
     */
    Context context;
    /**
     * Keeps the native tab state; loadUrl and maybeShowNativePage call updateState before
     * createPage reads getState.
     */
    NativePageCoordinator nativePageCoordinator;
    /**
     * This tab's own redirect handler, returned by the getTabRedirectHandler override instead of
     * the one in Tab.
     */
    private TabRedirectHandler mTabRedirectHandler;
    // The observer setContentViewCore put on the tab model; a later core replaces it, and it goes
    // when the tab is destroyed.
    private EmptyTabModelObserver mTabModelObserver;

    /**
     * For tabs opened from a link, the same "Tab Created" event goes to two analytics managers. It
     * carries the selector's total tab count, the incognito flag and the host of getUrl().
     */
    public NtentTab(int id, int parent, boolean incognito, Context ctx, WindowAndroid window, TabLaunchType launcher, int createMode, TabState tabState)
    {
        super(id, parent, incognito, ctx, window, launcher, createMode, tabState);
        this.context = ctx;

        nativePageCoordinator = new NativePageCoordinator(ctx);
        mTabRedirectHandler = new TabRedirectHandler(ctx);
        // Tabs are made by the activity's selector, so the FROM_LINK path below can count its tabs.
        tabModelSelector = ((BaseTabActivity) ctx).getTabModelSelector();

        if(launcher.equals(TabLaunchType.FROM_LINK))
        {
            // this is from a linked tab!!
            AnalyticsModel saEvent = Analytics.EVENT_TAB_MANAGEMENT.createEvent("Tab Created",
                    "Website",
                    String.valueOf(getTabModelSelector().getTotalTabCount()),
                    String.valueOf(incognito),
                    URLUtils.getHostNameKeepHttp(getUrl()));
            AnalyticsManager.getInstance(getApplicationContext()).addTestEvent(saEvent);

            LocalyticsManager.getInstance(getApplicationContext())
                    .tabManagement("Tab Created",
                            "Website",
                            getTabModelSelector().getTotalTabCount(),
                            URLUtils.getHostNameKeepHttp(getUrl()),incognito);
        }
    }

    /**
     * Same as the full constructor with create mode 0 and no saved TabState.
     */
    public NtentTab(int id, int parent, boolean incognito, Context ctx, WindowAndroid window, TabLaunchType launcher)
    {
        this(id, parent, incognito, ctx, window, launcher, 0, null);
    }

    public NativePageCoordinator getNativePageCoordinator() {
        return this.nativePageCoordinator;
    }

    // the native page that was replaced by the current one, so goBack can return to it
    private NtentNativePage previousNativePage = null;
    /**
     * Set from the activity in the constructor, so it is in place before the FROM_LINK block calls
     * getTabModelSelector.
     */
    private TabModelSelector tabModelSelector;

    /**
     * getTabModelSelector returns only this field, which the constructor first takes from the
     * activity. setContentViewCore, destroy and the FROM_LINK path read it through that getter.
     */
    public void setTabModelSelector(TabModelSelector selector){
        // setContentViewCore and destroy find the model to unregister from through this field, so
        // they use whichever selector is set when they run.
        this.tabModelSelector = selector;
    }

    @Override
    public int loadUrl(LoadUrlParams params)
    {
        // Records the last requested URL as a crash key, but only once Fabric is initialized.
        if (Fabric.isInitialized()) {
            Crashlytics.setString("ntent_last_url_requested", params.mUrl);
        }

        if (NativePageUtils.isNativePage(params.mUrl)) {
            // The swap writes into params itself, so the later checks and super.loadUrl see the
            // rewritten URL.
            params.mUrl = NativePageUtils.swapNtentToChrome(params.mUrl);
            if(!NativePageUtils.isNewTabURL(params.mUrl))
            {
                // reloadOnChange is false here, unlike the maybeShowNativePage path, which passes
                // its caller's flag.
                nativePageCoordinator.updateState(params.mUrl, false);
                showNativePage(NativePageUtils.createPage(context, this, nativePageCoordinator.getState(), new HashMap<String, Object>()));
                return 0;
            }
        }

        // the configured regex decides which urls get the guid header
        Pattern guidIDPattern = Pattern.compile(SettingsManager.getInstance().readString(SettingDefinition.GUID_HEADER_REGEX));
        Matcher matcher = guidIDPattern.matcher(params.mUrl);
        // if we are included in this header then update the verbatim headers
        if(matcher.find())
        {
            // Assigning replaces any verbatim headers already in params, so the result holds only
            // the "name : uid" line.
            params.mVerbatimHeaders = ConfigManager.GUID_HEADER_BID + " : " + AnalyticsUtils.getUid();
        }

        return super.loadUrl(params);
    }

    @Override
    public void showRenderedPage()
    {
        super.showRenderedPage();
    }

    @Override
    // remember the native page being replaced so goBack can return to it
    protected void showNativePage(NativePage page) {
        // Only the first replaced NtentNativePage is kept. After A, then B, then C,
        // previousNativePage is still A until goBack clears it.
        if(isNativePage() && getNativePage() instanceof NtentNativePage)
        {
            // store previous state so we can go back
            if(previousNativePage == null) previousNativePage = (NtentNativePage)getNativePage();
        }

        super.showNativePage(page);
    }

    /**
     * Returns true for the new tab URL whether or not a page was built. Other URLs reach super
     * only while the coordinator state is WEB; in any other state it returns true and does
     * nothing.
     */
    @Override
    protected boolean maybeShowNativePage(String url, boolean reloadOnChange) {
        // check to see if were loading the ntent new tab page URL
        boolean res = true;

        if(NativePageUtils.isNewTabURL(url)) {
            // we want to show the native page..
            if(!isNativePage() || !NativePageUtils.isLandingPage(getNativePage())) {
                nativePageCoordinator.updateState(url, reloadOnChange);
                showNativePage(NativePageUtils.createPage(context, this, nativePageCoordinator.getState(), new HashMap<String, Object>()));
            }
        }
        else if(nativePageCoordinator.getState() == NativeTabState.WEB)
        {
            res = super.maybeShowNativePage(url, reloadOnChange);
        }

        return res;
    }

    @Override
    public boolean canGoBack(){
        // any native page other than the new tab page can go back
        if(isNativePage() && !NativePageUtils.isNewTabURL(getUrl())) return true;

        return super.canGoBack();
    }

    /**
     * There are four outcomes. A stored page that is not a SuggestionsNativePage is restored. An
     * error page shows the rendered page and then also goes back in web history. Any other
     * non-landing native page only shows the rendered page. A landing page, or no native page,
     * defers to super.goBack.
     */
    @Override
    public void goBack()
    {
        // if we have a previous view to go back to do that otherwise defer..
        if(isNativePage())
        {
            if(previousNativePage != null && !(previousNativePage instanceof SuggestionsNativePage)) {
                previousNativePage.activate(this);
                // previousNativePage is still set during this call, so showNativePage does not
                // store the page being left. Clearing it next leaves nothing to go back to
                // afterwards.
                showNativePage(previousNativePage);
                previousNativePage = null;
                return;
            } else if(!NativePageUtils.isLandingPage(getNativePage())) {
                // error pages also step back in the web history
                if(getNativePage() instanceof ErrorNativePageNotFound || getNativePage() instanceof ErrorNativePageNoConnection) {
                    showRenderedPage();
                } else {
                    // remove the old native page
                    showRenderedPage();
                    return;
                }
            }

        }
        super.goBack();
    }

    @Override
    protected void setContentViewCore(ContentViewCore cv) {
        super.setContentViewCore(cv);
        getContentViewCore().setTopControlsHeight(getContentViewCore().getTopControlsHeightPix(),getContentViewCore().doTopControlsShrinkBlinkSize());

        // Each load event goes to the coordinator before any native page is chosen from its state.
        cv.mWebContents.addObserver(new WebContentsObserver() {

            @Override
            public void didAttachInterstitialPage() {
                super.didAttachInterstitialPage();
            }

            @Override
            public void didStartProvisionalLoadForFrame(long frameId, long parentFrameId, boolean isMainFrame, String validatedUrl, boolean isErrorPage, boolean isIframeSrcdoc) {

                // A provisional load of this exact data URL is stopped, but the coordinator and
                // super are still told about it below.
                if(validatedUrl.equals("data:text/html,chromewebdata")) {
                    stopLoading();
                }

                // a new web page in the main frame drops all injected javascript interfaces
                if(!NativePageUtils.isNativePage(validatedUrl) && isMainFrame && !isNativePage() && getContentViewCore().mJavaScriptInterfaces != null) {
                    ContentViewCore contentViewCore = getContentViewCore();
                    // The keys are copied into a new list first, because removing from the map
                    // while iterating its own key set would throw ConcurrentModificationException.
                    for(String bridge : new ArrayList<>(getContentViewCore().mJavaScriptInterfaces.keySet())) {
                        contentViewCore.mJavaScriptInterfaces.remove(bridge);

                        // The Java map entry is always removed, but the native side is only told
                        // when the native core pointer is nonzero.
                        if(contentViewCore.mNativeContentViewCore != 0) {
                            contentViewCore.nativeRemoveJavascriptInterface(contentViewCore.mNativeContentViewCore, bridge);
                        }

                    }
                }

                // The coordinator is told before super.
                nativePageCoordinator.didStartProvisionalLoadForFrame(frameId, parentFrameId, isMainFrame, validatedUrl, isErrorPage, isIframeSrcdoc);
                super.didStartProvisionalLoadForFrame(frameId, parentFrameId, isMainFrame, validatedUrl, isErrorPage, isIframeSrcdoc);
            }

            @Override
            public void didCommitProvisionalLoadForFrame(long frameId, boolean isMainFrame, String validatedUrl, int transitionType) {
                // The coordinator is also told whether a native page is on screen at commit time.
                nativePageCoordinator.didCommitProvisionalLoadForFrame(frameId, isMainFrame, validatedUrl, transitionType, getNativePage() != null);

                // announce main frame navigations on the bus
                if (isMainFrame) {
                    OttoBus.getInstance().post(new NavigationEvent(NtentTab.this));
                }
            }

            @Override
            public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode, String description, String url, boolean wasIgnoredByHandler) {
                // The coordinator sees every failure, including subframe, committed and aborted
                // loads that get no error page below.
                nativePageCoordinator.didFailLoad(isProvisionalLoad, isMainFrame, errorCode, description, url, wasIgnoredByHandler);

                // an aborted load gets no error page
                if(!NativePageUtils.isNativePage(url) && isMainFrame && isProvisionalLoad && errorCode != NetError.ERR_ABORTED) {

                    // The extras carry the failing URL and the error's constant name. A code equal
                    // to NetError.ERR_NAME_NOT_RESOLVED is passed as "ERR_NAME_NOT_RESOLVED".
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put(ErrorNativePageNotFound.KEY_EXTRA_FAIL_URL, url);
                    extras.put(ErrorNativePageNotFound.KEY_EXTRA_FAIL_CODE, convertErrorToString(errorCode));
                    // The page kind comes from getState after the coordinator has been handed this
                    // failure.
                    showNativePage(NativePageUtils.createPage(context, NtentTab.this, nativePageCoordinator.getState(), extras));
                    stopLoading();
                }
            }

            @Override
            // inject the javascript handlers authorized for this url
            public void documentLoadedInFrame(long frameId, boolean isMainFrame)
            {
                // super runs first, and nothing is injected while a native page is shown.
                super.documentLoadedInFrame(frameId, isMainFrame);
                if(isNativePage()) return;

                if(isMainFrame) {

                    // Handlers are looked up by the tab's current URL. Each one receives a bridge
                    // and is then registered under its own name.
                    List<AuthorizedJavascriptHandler> authorizedHandlers = JavascriptRegistry.getAuthorizedHandlers(getUrl());
                    if(authorizedHandlers.size() > 0) {
                        for(AuthorizedJavascriptHandler authorizedHandler : authorizedHandlers) {
                            // The bridge fetches the web contents each time a script runs and does
                            // nothing if there are none. The script's result is only logged.
                            authorizedHandler.onBridgeReady(new OutgoingJavascriptBridge()
                            {
                                @Override
                                public void executeJavascript(final String script) {
                                    WebContents wc = getWebContents();
                                    if(wc != null) wc.evaluateJavaScriptForTests(script, new JavaScriptCallback() {
                                        @Override
                                        public void handleJavaScriptResult(String jsonResult) {
                                            Log.v("BBQ", ">>Finished a query to run a statement: \'" + script + "\' and got back " + jsonResult);
                                        }
                                    });
                                }
                            });

                            // add ntent helper
                            ContentViewCore contentViewCore = getContentViewCore();
                            String name = authorizedHandler.getName();
                            // Registration goes into both the Java map and the native core. These
                            // are the entries that the next main-frame provisional load of a web
                            // page removes.
                            if(contentViewCore.mNativeContentViewCore != 0 && authorizedHandler != null) {
                                contentViewCore.mJavaScriptInterfaces.put(name, new Pair<>(authorizedHandler, JavascriptInterface.class));
                                contentViewCore.nativeAddJavascriptInterface(contentViewCore.mNativeContentViewCore, authorizedHandler, name, JavascriptInterface.class);
                            }
                        }
                    }
                }
            }
            @Override
            public void didStartNavigationToPendingEntry(String url) {
                // intentionally empty
            }
        });

        // The intercept delegate is made again from the delegate factory for each new core.
        setInterceptNavigationDelegate(getDelegateFactory().createInterceptNavigationDelegate(this));

        // This client supplies the video embedder and the fullscreen positions as the top controls
        // move.
        cv.setContentViewClient(new NtentTabContentViewClient(this));
        cv.addGestureStateListener(createGestureStateListener());

        // Each added infobar posts InfoBarEvent(false). InfoBarEvent(true) is posted only when the
        // last infobar is removed.
        getInfoBarContainer().addObserver(new InfoBarContainer.InfoBarContainerObserver() {
            @Override
            public void onInfoBarContainerAttachedToWindow(boolean hasInfoBars) {

            }

            @Override
            public void onAddInfoBar(InfoBarContainer container, InfoBar info, boolean isFirst) {
                // an infobar has been attached
                // notify the activity and modify the params
                OttoBus.getInstance().post(new InfoBarEvent(false));
            }

            @Override
            public void onRemoveInfoBar(InfoBarContainer container, InfoBar info, boolean isLast) {
                getFullscreenManager().isOverlayVideoMode();

                // notify the activity and modify the params
                if(isLast)OttoBus.getInstance().post(new InfoBarEvent(true));
            }
        });
        // wait for the bottom bar to be positioned before re-adjusting the info bar
        getInfoBarContainer().getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false cancels the current draw when fixInfoBar had to move the
                // container, so the next pass draws it at the new offset. The listener stays
                // attached, so the check runs before every draw.
                return !fixInfoBar();
            }
        });

        // Removing the previous observer first keeps at most one observer from this tab on the
        // model across repeated setContentViewCore calls.
        getTabModelSelector().getModel(isIncognito()).removeObserver(mTabModelObserver);
        mTabModelObserver = new EmptyTabModelObserver(){
            @Override
            public void didSelectTab(Tab tab, int type, int lastId) {
                // When this tab is selected while it shows a FrozenNativePage, a new page is built
                // from the coordinator's current state and shown in its place.
                if(NtentTab.this.equals(tab) && isNativePage()) {
                    if(getNativePage() instanceof FrozenNativePage) {
                        showNativePage(NativePageUtils.createPage(context, NtentTab.this, nativePageCoordinator.getState(), new HashMap<String, Object>()));
                    }
                }
            }
        };
        getTabModelSelector().getModel(isIncognito()).addObserver(mTabModelObserver);

        // The user agent and the desktop-site setting are applied again for each new core.
        setUserAgentString(CommandLineHelper.getUserAgent(), SettingsManager.getInstance().readBoolean(SettingDefinition.USE_DESKTOP_SITE));
    }

    /**
     * The favicon is saved only when the last committed URL equals getUrl(); otherwise it is
     * dropped.
     */
    private void maybeAddFavicon(Bitmap favicon)
    {
        String url = getUrl();
        // make sure that we're on the same URL
        boolean isWrongUrl = true;

        // but we're on a wrong url!
        if(getWebContents().getLastCommittedUrl().equals(url)) isWrongUrl = false;

        if(!isWrongUrl)
        {
            // save the favicon if we can!
            IconManager.getInstance(getApplicationContext()).saveFavicon(url, favicon);
        }
    }

    // we got a new page title!
    // so grab the title and construct a search entry (this is also forwarding and backwarding)
    private void maybeAddSearchHistory()
    {
        // make sure that we're on the same URL
        boolean isWrongUrl = true;

        // but we're on a wrong url!
        if(getWebContents().getLastCommittedUrl().equals(getUrl())) isWrongUrl = false;

        // Nothing is recorded when the committed URL and getUrl() differ; the mismatch is only
        // logged below.
        if(!isWrongUrl)
        {
            // The two stores filter differently. A URL containing the stripped endpoint text is
            // kept out of QuickNav but still goes to search history, since only the first check
            // tests it.
            String rootPage = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_SEARCH);

            // add to our QuickNav history unless this is the search endpoint
            if(!isIncognito()  && !NativePageUtils.isNativePage(getUrl()) && !getTitle().equals(getApplicationContext().getResources().getString(R.string.ntent_web_add_page_quick_start)) && !getUrl().contains(URLUtils.stripUrl(rootPage))) {
                HistoryManager.getInstance(getApplicationContext()).addQuickNavEntry(getTitle(), getUrl());
            }

            // only add url to the history if it is not incognito and not native page and not Quick Start.
            if(!(isIncognito() || NativePageUtils.isNativePage(getUrl())) && !getTitle().equals(getApplicationContext().getResources().getString(R.string.ntent_web_add_page_quick_start))) {
                // Incognito tabs, native pages and the quick-start title are kept out of the
                // search history.
                HistoryManager.getInstance(getApplicationContext()).addSearchHistoryToDb(getUrl(), getTitle());
            }
        }
        else
        {
            Log.i("BBQ", "Received bad url: " + getWebContents().getLastCommittedUrl() + " != " + getUrl() + " (" + getTitle() + ")");
        }
    }

    @Override
    public boolean isShowingTopControlsEnabled()
    {
        return super.isShowingTopControlsEnabled();
    }

    /**
     * Moves the infobar container up by the bottom bar's measured height, offset by the bar's own
     * translation. A 120px bar at translation 0 gives -120, and the same bar slid down 50px gives
     * -70. Returns true only when the value changed, and does nothing when the bar view or the
     * container is missing.
     */
    public boolean fixInfoBar()
    {
        View bottomBar = ((Activity)context).findViewById(R.id.bottomBarInnerContainer);

        boolean changed = false;
        if(bottomBar != null && getInfoBarContainer() != null)
        {
            float trans = getInfoBarContainer().getTranslationY();
            float wanted = -bottomBar.getMeasuredHeight() + bottomBar.getTranslationY();
            if(trans != wanted)
            {
                getInfoBarContainer().setTranslationY(wanted);
                changed = true;
            }
        }
        return changed;
    }

    // context menus are disabled: nothing is built and no item is handled
    protected ContextMenuPopulator createContextMenuPopulator()
    {
        // Returning false from onItemSelected reports every item as unhandled.
        return new ContextMenuPopulator()
        {
            @Override
            public void buildContextMenu(ContextMenu menu, Context context, ContextMenuParams params)
            {
                // do nothing
            }

            @Override
            public boolean onItemSelected(ContextMenuHelper helper, ContextMenuParams params, int itemId)
            {
                // do nothing
                return false;
            }
        };
    }

    /**
     * Resolves the activity from the window's context; the video embedder made in
     * NtentTabContentViewClient uses it.
     */
    public Activity getActivity()
    {
        return WindowAndroid.activityFromContext(getWindowAndroid().getContext().get());
    }

    @Override
    public TabRedirectHandler getTabRedirectHandler() {
        return mTabRedirectHandler;
    }

    // explicitly mark that we have started a page load
    @Override
    protected void didStartPageLoad(String url, boolean showingErrorPage)
    {
        super.didStartPageLoad(url, showingErrorPage);
        // The setting is set to true at the start of every page load and is never reset in this
        // class.
        SettingsManager.getInstance().getSetting(SettingDefinition.DID_START_PAGE_LOAD).set(true);
    }

    @Override
    protected void notifyPageTitleChanged()
    {
        super.notifyPageTitleChanged();
        // Runs after super, on every title change, so back and forward navigation also add
        // entries.
        maybeAddSearchHistory();
    }

    @Override
    protected void onFaviconAvailable(Bitmap favicon){
        // Calls notifyFaviconChanged rather than super.onFaviconAvailable, then saves the bitmap
        // through maybeAddFavicon.
        super.notifyFaviconChanged();
        maybeAddFavicon(favicon);
    }

    private GestureStateListener createGestureStateListener() {
        // scroll and fling callbacks keep their default handling
        return new GestureStateListener() {
        };
    }

    @Override
    // if the renderer crashes, redirect to the error native page
    protected void showSadTab()
    {
        // The error URL goes through this class's loadUrl, so its native-page checks decide how
        // the error is shown.
        loadUrl(new LoadUrlParams(NativePageUtils.ERROR_PAGE_URL));
    }

    /**
     * The user agent is set first, then the desktop flag is applied with true as its second
     * argument.
     */
    public void setUserAgentString(String userAgent, boolean useDesktop) {
        super.setUserAgent(userAgent);
        setUseDesktopUserAgent(useDesktop,true);
    }

    @Override
    public TabModelSelector getTabModelSelector() {
        return tabModelSelector;
    }

    @Override
    public void destroy() {
        // The observer is unregistered before super.destroy, through the selector set at that
        // time.
        getTabModelSelector().getModel(isIncognito()).removeObserver(mTabModelObserver);
        super.destroy();
    }

    @Override
    protected int getThemeRes() {
        return R.style.NtentTheme;
    }

    // map a net error code to the name of its NetError constant
    final String convertErrorToString(int errorId){
        String out = "ERR_FAILED";
        try {
            // Scans NetError's declared fields, skips any that are not Integer, and takes the
            // first whose value equals errorId. "ERR_FAILED" is returned when nothing matches or
            // when reflection throws before a match.
            for(final Field field : NetError.class.getDeclaredFields()){
                field.setAccessible(true);
                Object obj = field.get(null); //null, as it is static
                if(obj instanceof Integer){
                    int val = (Integer)obj;
                    if(val == errorId){
                        out = field.getName();
                        break;
                    }
                }
            }
        } catch (final Exception ignored) {}

        return out;
    }

    /**
     * A static nested client that holds its tab explicitly and reads the tab's activity and
     * fullscreen manager on each callback.
     */
    public static class NtentTabContentViewClient extends ContentViewClient
    {
        final NtentTab tab;

        protected NtentTabContentViewClient(NtentTab tab)
        {
            this.tab = tab;
        }

        // get ready to attach our own!
        @Override
        public ContentVideoViewEmbedder getContentVideoViewEmbedder()
        {
            // A new embedder is built on each call from the tab's activity and fullscreen manager.
            return new NtentVideoEmbedder(tab.getActivity(), tab.getFullscreenManager());
        }

        @Override
        public void onTopControlsChanged(float topControlsOffsetY, float topContentOffsetY)
        {
            super.onTopControlsChanged(topControlsOffsetY, topContentOffsetY);
            // Fullscreen positions follow the top controls only for a rendered web page. A sad tab
            // or a native page is always held in the non-fullscreen position.
            if(!tab.isShowingSadTab() && !tab.isNativePage()) {
                tab.getFullscreenManager().setPositionsForTab(topControlsOffsetY, topContentOffsetY);
            }
            else
            {
                tab.getFullscreenManager().setPositionsForTabToNonFullscreen();
            }
        }
    }
}
