package org.chromium.chrome.browser.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.TabState;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.contextmenu.ContextMenuHelper;
import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.fullscreen.FullscreenManager;
import org.chromium.chrome.browser.infobar.InfoBarContainer;
import org.chromium.chrome.browser.ntp.NativePageFactory;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.components.navigation_interception.NavigationParams;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.browser.WebContentsObserver;
import org.chromium.ui.base.WindowAndroid;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

// Stand-in for Chromium's Tab (stubs/): one tab, without a renderer. It keeps its URL, title,
// favicon and a back/forward history (in its WebContents), shows either a native page or the plain
// view standing in for web content, and tells its observers what a page load tells them.
public class Tab {
    public static final int INVALID_TAB_ID = -1;

    /** What loadUrl returns: the load was refused, or it went ahead. */
    private static final int PAGE_LOAD_FAILED = 0;
    private static final int DEFAULT_PAGE_LOAD = 1;

    /** Schemes the browser loads itself; any other scheme belongs to another app. */
    private static final List<String> BROWSER_SCHEMES = Arrays.asList("http", "https", "about",
            "data", "file", "javascript", "content", "blob", "chrome", "chrome-native");

    private static final AtomicInteger sNextId = new AtomicInteger();

    private final int mId;
    private final int mParentId;
    private final boolean mIncognito;
    private final Context mContext;
    private final WindowAndroid mWindowAndroid;
    private final TabModel.TabLaunchType mLaunchType;
    private final ObserverList<TabObserver> mObservers = new ObserverList<>();
    private final TabRedirectHandler mTabRedirectHandler;

    /** The saved state still to be loaded, for a restored tab. */
    private TabState mFrozenState;
    private String mUrl;
    private String mTitle = "";
    private Bitmap mFavicon;
    private WebContents mWebContents;
    private ContentViewCore mContentViewCore;
    private NativePage mNativePage;
    private InfoBarContainer mInfoBarContainer;
    private TabDelegateFactory mDelegateFactory;
    private InterceptNavigationDelegateImpl mInterceptNavigationDelegate;
    private ContextMenuHelper mContextMenuHelper;
    private FullscreenManager mFullscreenManager;
    private boolean mIsInitialized;
    private boolean mIsHidden;
    private boolean mIsClosing;
    private boolean mIsShowingSadTab;
    private boolean mUseDesktopUserAgent;

    /** An embedder's hook for background work tied to the tab; none is set here. */
    public interface BrowserDelegate {
        void initializeBackgroundDealGeofences();
    }

    /** id INVALID_TAB_ID gets a new id; a given id (a restored tab) is kept. */
    public Tab(int id, int parentId, boolean incognito, Context context, WindowAndroid window,
            TabModel.TabLaunchType type, int creationState, TabState frozenState) {
        if (id == INVALID_TAB_ID) {
            mId = sNextId.getAndIncrement();
        } else {
            mId = id;
            sNextId.accumulateAndGet(id + 1, Math::max);
        }
        mParentId = parentId;
        mIncognito = incognito;
        mContext = context;
        mWindowAndroid = window;
        mLaunchType = type;
        mFrozenState = frozenState;
        mUrl = frozenState != null ? frozenState.mUrl : "";
        mTabRedirectHandler = new TabRedirectHandler(context);
    }

    /** Creates the tab's WebContents (unless one is given) and info bar container. */
    public void initialize(WebContents webContents, TabContentManager tabContentManager,
            TabDelegateFactory delegateFactory, boolean initiallyHidden, boolean unfreeze) {
        mDelegateFactory = delegateFactory;
        mIsHidden = initiallyHidden;
        mWebContents = webContents != null ? webContents : new WebContents(mContext);
        mWebContents.addObserver(new TabWebContentsObserver());
        mInfoBarContainer = new InfoBarContainer(mContext);
        mContextMenuHelper = new ContextMenuHelper(delegateFactory.createContextMenuPopulator(this));
        setContentViewCore(new ContentViewCore(mWebContents));
        mIsInitialized = true;
    }

    public int getId() {
        return mId;
    }

    public int getParentId() {
        return mParentId;
    }

    public boolean isIncognito() {
        return mIncognito;
    }

    public TabModel.TabLaunchType getLaunchType() {
        return mLaunchType;
    }

    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    public WindowAndroid getWindowAndroid() {
        return mWindowAndroid;
    }

    /** The selector this tab belongs to; the embedder's tab knows it. */
    public TabModelSelector getTabModelSelector() {
        return null;
    }

    public BrowserDelegate getBrowserDelegate() {
        return null;
    }

    /** The native page's URL while one is shown, else the last committed URL ("" before any). */
    public String getUrl() {
        return mNativePage != null ? mNativePage.getUrl() : mUrl;
    }

    public String getOriginalUrl() {
        return getUrl();
    }

    public String getTitle() {
        return mNativePage != null ? mNativePage.getTitle() : mTitle;
    }

    public Bitmap getFavicon() {
        return mFavicon;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    public boolean isClosing() {
        return mIsClosing;
    }

    public void setClosing(boolean closing) {
        mIsClosing = closing;
    }

    /** Content is never discarded here, so a tab never needs reloading. */
    public boolean needsReload() {
        return false;
    }

    public boolean isShowingSadTab() {
        return mIsShowingSadTab;
    }

    public boolean isShowingTopControlsEnabled() {
        return true;
    }

    public WebContents getWebContents() {
        return mWebContents;
    }

    public ContentViewCore getContentViewCore() {
        return mContentViewCore;
    }

    protected void setContentViewCore(ContentViewCore contentViewCore) {
        mContentViewCore = contentViewCore;
    }

    public NativePage getNativePage() {
        return mNativePage;
    }

    public boolean isNativePage() {
        return mNativePage != null;
    }

    /** What the tab shows: the native page's view, or the plain view of the web content. */
    public View getView() {
        return mNativePage != null ? mNativePage.getView() : mWebContents.getView();
    }

    public InfoBarContainer getInfoBarContainer() {
        return mInfoBarContainer;
    }

    public void setFullscreenManager(FullscreenManager manager) {
        mFullscreenManager = manager;
    }

    public FullscreenManager getFullscreenManager() {
        return mFullscreenManager;
    }

    protected TabDelegateFactory getDelegateFactory() {
        return mDelegateFactory;
    }

    protected void setInterceptNavigationDelegate(InterceptNavigationDelegateImpl delegate) {
        mInterceptNavigationDelegate = delegate;
    }

    /** The page's context menu, built by the delegate factory's populator. */
    public ContextMenuHelper getContextMenuHelper() {
        return mContextMenuHelper;
    }

    public TabRedirectHandler getTabRedirectHandler() {
        return mTabRedirectHandler;
    }

    /** null is ignored. */
    public void addObserver(TabObserver observer) {
        mObservers.addObserver(observer);
    }

    public ObserverList.RewindableIterator<TabObserver> getTabObservers() {
        return mObservers.rewindableIterator();
    }

    /**
     * Gives maybeShowNativePage the URL first. Unless it is a native page URL, the intercept
     * navigation delegate may then refuse the navigation; otherwise the URL is loaded into the
     * history (where a native page URL is kept too, so back and forward can return to it).
     */
    public int loadUrl(LoadUrlParams params) {
        maybeShowNativePage(params.mUrl, false);
        if (!NativePageFactory.isNativePageUrl(params.mUrl, mIncognito) && mInterceptNavigationDelegate != null) {
            String referrer = params.mReferrer != null ? params.mReferrer.getUrl() : null;
            NavigationParams navigation = new NavigationParams(params.mUrl, referrer, true,
                    params.mTransitionType, false, isExternalProtocol(params.mUrl), true, false);
            if (mInterceptNavigationDelegate.shouldIgnoreNavigation(navigation)) return PAGE_LOAD_FAILED;
        }
        mWebContents.getNavigationController().loadUrl(params);
        return DEFAULT_PAGE_LOAD;
    }

    private static boolean isExternalProtocol(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !BROWSER_SCHEMES.contains(scheme.toLowerCase(Locale.US));
    }

    /**
     * Shows the native page for url and returns true if there is one. This base builds no native
     * pages: for any other URL it leaves a native page that is shown.
     */
    protected boolean maybeShowNativePage(String url, boolean reloadOnChange) {
        if (!NativePageFactory.isNativePageUrl(url, mIncognito)) showRenderedPage();
        return false;
    }

    /** Shows page in place of what is shown now; a native page that is replaced is destroyed. */
    protected void showNativePage(NativePage page) {
        if (mNativePage == page) return;
        NativePage previous = mNativePage;
        mNativePage = page;
        for (TabObserver observer : mObservers) observer.onContentChanged(this);
        if (previous != null) previous.destroy();
    }

    /** Leaves the native page, if one is shown, for the web content. */
    public void showRenderedPage() {
        if (mNativePage == null) return;
        NativePage previous = mNativePage;
        mNativePage = null;
        for (TabObserver observer : mObservers) observer.onContentChanged(this);
        previous.destroy();
    }

    public boolean canGoBack() {
        return mWebContents.getNavigationController().canGoBack();
    }

    public void goBack() {
        mWebContents.getNavigationController().goBack();
    }

    public boolean canGoForward() {
        return mWebContents.getNavigationController().canGoForward();
    }

    public void goForward() {
        mWebContents.getNavigationController().goForward();
    }

    public void reload() {
        mWebContents.getNavigationController().reload();
    }

    public void stopLoading() {
        mWebContents.stop();
    }

    /** Loads the saved state of a restored tab, once. */
    public void loadIfNeeded() {
        if (mFrozenState == null) return;
        String url = mFrozenState.mUrl;
        mFrozenState = null;
        if (!TextUtils.isEmpty(url)) loadUrl(new LoadUrlParams(url));
    }

    public void loadIfNecessary() {
        loadIfNeeded();
    }

    public void show(int selectionType) {
        mIsHidden = false;
        loadIfNeeded();
        for (TabObserver observer : mObservers) observer.onShown(this);
    }

    public void hide() {
        mIsHidden = true;
        for (TabObserver observer : mObservers) observer.onHidden(this);
    }

    /** The activity came back: a tab hidden with it is shown again. */
    public void onActivityShown() {
        if (mIsHidden) show(TabModel.TabSelectionType.FROM_USER);
    }

    public void onActivityHidden() {
        hide();
    }

    public void requestFocus() {
        View view = getView();
        if (view != null) view.requestFocus();
    }

    /** There is no pull-to-refresh here. */
    public void resetSwipeRefreshHandler() {}

    /** Pages are not fetched, so no request carries the user agent. */
    protected void setUserAgent(String userAgent) {}

    /** A change of the desktop/mobile choice reloads the page when asked to. */
    public void setUseDesktopUserAgent(boolean useDesktop, boolean reloadOnChange) {
        if (mUseDesktopUserAgent == useDesktop) return;
        mUseDesktopUserAgent = useDesktop;
        if (reloadOnChange) reload();
    }

    protected void didStartPageLoad(String url, boolean showingErrorPage) {
        for (TabObserver observer : mObservers) observer.onPageLoadStarted(this, url);
    }

    /** Called once the title changed; TabObserver has no title callback to pass it to. */
    protected void notifyPageTitleChanged() {}

    protected void onFaviconAvailable(Bitmap icon) {
        mFavicon = icon;
        notifyFaviconChanged();
    }

    /**
     * The renderer's report that the current page's favicon arrived. Nothing fetches one here, so
     * only a test plays the renderer. As Chromium's native side does, the tab keeps the icon for
     * getFavicon, the favicon store keeps it for the page, and then the tab is told.
     */
    public void didReceiveFavicon(Bitmap icon) {
        mFavicon = icon;
        FaviconHelper.storeFavicon(mUrl, icon);
        onFaviconAvailable(icon);
    }

    /** Called once the favicon changed; TabObserver has no favicon callback to pass it to. */
    protected void notifyFaviconChanged() {}

    /** Called when the page's renderer is gone. */
    protected void showSadTab() {
        mIsShowingSadTab = true;
    }

    /** The theme for the tab's views; 0 keeps the context's theme. */
    protected int getThemeRes() {
        return 0;
    }

    /** Tells the observers, then releases the native page. */
    public void destroy() {
        for (TabObserver observer : mObservers) observer.onDestroyed(this);
        mObservers.clear();
        if (mNativePage != null) {
            mNativePage.destroy();
            mNativePage = null;
        }
        mIsInitialized = false;
    }

    /** Turns the WebContents' main-frame events into the tab's state and TabObserver calls. */
    private class TabWebContentsObserver extends WebContentsObserver {
        @Override
        public void didStartProvisionalLoadForFrame(long frameId, long parentFrameId, boolean isMainFrame,
                String validatedUrl, boolean isErrorPage, boolean isIframeSrcdoc) {
            if (isMainFrame) didStartPageLoad(validatedUrl, isErrorPage);
        }

        /** The page has no title of its own without a renderer, so its URL is its title. */
        @Override
        public void didCommitProvisionalLoadForFrame(long frameId, boolean isMainFrame, String url, int transitionType) {
            if (!isMainFrame) return;
            mUrl = url;
            mTitle = url;
            mFavicon = null;
            maybeShowNativePage(url, false);
            for (TabObserver observer : mObservers) observer.onUrlUpdated(Tab.this);
            notifyPageTitleChanged();
        }

        @Override
        public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode,
                String description, String failingUrl, boolean wasIgnoredByHandler) {
            if (!isMainFrame) return;
            for (TabObserver observer : mObservers) observer.onPageLoadFailed(Tab.this, errorCode);
        }

        @Override
        public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
            if (!isMainFrame) return;
            for (TabObserver observer : mObservers) observer.onPageLoadFinished(Tab.this);
            if (mInterceptNavigationDelegate != null) mInterceptNavigationDelegate.maybeUpdateNavigationHistory();
        }
    }
}
