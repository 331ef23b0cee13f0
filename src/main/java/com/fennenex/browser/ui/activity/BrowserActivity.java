/*
 * Runs the browser's main screen: it finds the omnibar, bottom bar, popup menu, view pager and
 * compositor views, then wires them to the tab model, layout manager and fullscreen manager once
 * the native library is ready. UI parts talk to it through the OttoBus event bus, and each
 * @ReceivesEvent method turns a posted event into a tab or UI action such as creating, closing,
 * navigating or launching a URL. Later steps depend on state set by earlier ones: views found in
 * setContentView are used in postInflationStartup, and layoutManager, fullscreenManager and
 * omnibarUtil are created in finishNativeInitialization for use by later handlers. A
 * default-browser prompt keeps its remaining count in a setting and checks the outcome through two
 * flags across activity results, start and resume. Back presses, permission results, location
 * fixes and feedback screenshots are also handled here.
 */
package com.fennenex.browser.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.localytics.android.Localytics;
import com.fennenex.browser.BrowserApplication;
import com.fennenex.browser.NtentChromeActivity;
import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.AnalyticsService;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.animation.AnimationFactory;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.AddPageEvent;
import com.fennenex.browser.bus.event.ChangeUserAgentEvent;
import com.fennenex.browser.bus.event.CloseTabEvent;
import com.fennenex.browser.bus.event.CreateTabEvent;
import com.fennenex.browser.bus.event.GoBackEvent;
import com.fennenex.browser.bus.event.GoForwardEvent;
import com.fennenex.browser.bus.event.LaunchCropyEvent;
import com.fennenex.browser.bus.event.LaunchFeedbackEvent;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.MSISDNChangedEvent;
import com.fennenex.browser.bus.event.NavigationEvent;
import com.fennenex.browser.bus.event.PromptSetDefaultEvent;
import com.fennenex.browser.bus.event.PromptSpeechInputEvent;
import com.fennenex.browser.bus.event.ReloadEvent;
import com.fennenex.browser.bus.event.SearchViewFocusEvent;
import com.fennenex.browser.bus.event.SetOmnibarPersistent;
import com.fennenex.browser.bus.event.ShareEvent;
import com.fennenex.browser.bus.event.ShowAllTabsEvent;
import com.fennenex.browser.bus.event.ShowBrowserEvent;
import com.fennenex.browser.bus.event.StartAddEditBookmarkActivity;
import com.fennenex.browser.bus.event.StopEvent;
import com.fennenex.browser.bus.event.ToggleAppMenuEvent;
import com.fennenex.browser.config.ConfigManager;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.features.geobridge.JavascriptGeobridge;
import com.fennenex.browser.features.homepagelogo.HomepageLogoManager;
import com.fennenex.browser.featureswitcher.Features;
import com.fennenex.browser.notification.DeepLinkHelper;
import com.fennenex.browser.permissions.PermissionManager;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.speech.DialogSpeech;
import com.fennenex.browser.tab.NtentFullscreenManager;
import com.fennenex.browser.tab.NtentTab;
import com.fennenex.browser.tab.NtentTabModelSelector;
import com.fennenex.browser.tab.javascript.AuthorizedJavascriptHandler;
import com.fennenex.browser.tab.javascript.OutgoingJavascriptBridge;
import com.fennenex.browser.tab.layout.NtentLayoutManager;
import com.fennenex.browser.tab.nativepage.NativePageUtils;
import com.fennenex.browser.tab.nativepage.NtentNativePage;
import com.fennenex.browser.tab.nativepage.home.HomeNativePage;
import com.fennenex.browser.ui.dialog.DefaultActivityDialog;
import com.fennenex.browser.ui.dialog.DefaultActivityDialog.ShowDefault;
import com.fennenex.browser.ui.dialog.ShareDialog;
import com.fennenex.browser.ui.view.BottomBarView;
import com.fennenex.browser.ui.view.BrowserViewPager;
import com.fennenex.browser.ui.view.OmnibarView;
import com.fennenex.browser.ui.view.PopupMenuHolder;
import com.fennenex.browser.utils.AnalyticsUtils;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.CommandLineHelper;
import com.fennenex.browser.utils.LocationUpdateUtil;
import com.fennenex.browser.utils.LocationUpdateUtil.RequestLocationListener;
import com.fennenex.browser.utils.OmnibarStateUtil;
import com.fennenex.browser.utils.SoftKeyboard;
import com.fennenex.browser.utils.StrUtil;
import com.fennenex.browser.utils.URLUtils;
import com.fennenex.browser.widget.BrowserAppWidgetProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.base.ActivityState;
import org.chromium.base.ApplicationStatus;
import org.chromium.base.Callback;
import org.chromium.base.CommandLine;
import org.chromium.chrome.browser.DeferredStartupHandler;
import org.chromium.chrome.browser.InsetObserverView;
import org.chromium.chrome.browser.IntentHandler;
import org.chromium.chrome.browser.compositor.CompositorViewHolder;
import org.chromium.chrome.browser.download.DownloadManagerService;
import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager;
import org.chromium.chrome.browser.fullscreen.FullscreenManager;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelSelectorObserver;
import org.chromium.chrome.browser.tabmodel.TabCreatorManager.TabCreator;
import org.chromium.chrome.browser.tabmodel.TabList;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelUtils;
import org.chromium.chrome.browser.util.IntentUtils;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.NavigationEntry;
import org.chromium.ui.base.PageTransition;

public class BrowserActivity extends NtentChromeActivity implements EventReceiver, ShowDefault, RequestLocationListener {

    private static final long IN_CONTEXT_BANNER_VISIBILE_DURATION = 4000; //4 sec
    /**
     * SharedPreferences key, in the "default_overlay" file, that holds the session count at which
     * the default prompt last fired; it reads as -1 when it was never written.
     */
    private static final String PREFS_DEFAULT_SHOWN_COUNT = "DEFAULT_SHOWN_COUNT";
    /**
     * Request code for the browser chooser started by makePreferred; onActivityResult matches it
     * to check whether this app became the default.
     */
    private static final int REQUEST_CODE_DEFAULT_CHOOSER = 150;
    /**
     * A settings child activity that finishes with this request code makes finishActivityFromChild
     * restart the default-browser prompt.
     */
    public static final int REQUEST_CODE_SETTINGS_SHOW_DEFAULT_CHOOSER = 102;

    protected OmnibarView omnibarView;
    protected BottomBarView bottomBar;
    NtentLayoutManager layoutManager;
    protected BrowserViewPager viewPager;
    RecyclerView videoFeedRecyclerView;
    protected PopupMenuHolder mPopupHolder;
    View absorbEventOverlay;
    HashMap<String, Long> mapWebsiteLoaded;

    private Handler uiHandler = new Handler();
    private DialogSpeech dialogSpeech;

    /**
     * Matched in onRequestPermissionsResult to handle the result of the microphone permission
     * request.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 103;

    /**
     * Set from the widget extra in onNewIntent or onResumeWithNative, and consumed and reset in
     * onResumeWithNative, which opens a new tab with the search bar focused.
     */
    private boolean focusOmnibar = false;

    private boolean promptSpeechInput = false;
    private boolean dialogSpeechCreated = false;
    private OmnibarStateUtil omnibarUtil;
    
    private DeepLinkHelper deepLinkHelper;

    /**
     * Throttles the tab-limit toast: it is cleared when the toast shows and restored 3000 ms
     * later, so repeated refused requests in that window stay silent.
     */
    boolean toastCreateTab = true;

    private InsetObserverView insetObserverView;

    /**
     * Set in onActivityResult when the chooser returned without making this app default. Whichever
     * of onStartWithNative or onResumeWithNative sees it first acts on it and clears it.
     */
    private boolean returnFromAppChooser = false;
    /**
     * Set by showClearDefaultSettings before the user leaves for system settings;
     * onResumeWithNative checks the default state on return and then resets it.
     */
    private boolean goneToClearDefaultApp = false;
    private static final String WEBSITE_REQUESTED = "websiteRequested";
    private static final String WEBSITE_LOAD_STARTED = "websiteLoadStared";
    private static final String WEBSITE_LOAD_FINISHED = "websiteLoadFinished";

    /**
     * Per-model caps enforced in onCreateTabRequested; the normal cap also decides canPreview for
     * URLs that come from other apps.
     */
    public static final int TAB_LIMIT = 40;
    public static final int TAB_LIMIT_INCOGNITO = 10;


    /**
     * Hook for LaunchCropyEvent. It is empty here, so the event has no effect unless a subclass
     * overrides it.
     */
    protected void startCropy(){

    }

    @ReceivesEvent(LaunchCropyEvent.class)
    public void launchCropy(){
        startCropy();
    }



    /**
     * The {@link ChromeFullscreenManager} used to support fullscreen mode interactions.
     */
    protected ChromeFullscreenManager fullscreenManager;

    /**
     * The container holding the web content.
     */
    FrameLayout webContentContainer;

    /**
     * The token of the persistently shown controls.
     */
    int fullScreenToken = FullscreenManager.INVALID_TOKEN;

    private LoadUrlParams loadUrlParams;

    private Button newsFeed;

    /**
     * Registers this activity on the bus and as a location observer before super runs, so events
     * and location fixes can arrive from the start; onDestroy undoes both registrations. The
     * low-end switch goes onto the command line ahead of super.preInflationStartup(), and the
     * homepage logo bitmap fetch starts at the same point.
     */
    @Override
    public void preInflationStartup() {
        // Disable the low-end device mode
        CommandLine.getInstance().appendSwitchWithValue("disable-low-end-device-mode", "TRUE");

        OttoBus.getInstance().register(this);
        LocationUpdateUtil.getInstance(this).registerObserver(this);
        HomepageLogoManager.getInstance().onCreate();
        HomepageLogoManager.getInstance().fetchBitmap();
        
        super.preInflationStartup();

        // The deep link helper is created here because onNewIntent, finishNativeInitialization and
        // onResumeWithNative all call it.
        deepLinkHelper = new DeepLinkHelper(this);

        AnalyticsService.setAlarmIntent(this);
    }

    @Override
    protected void setContentView() {
        enableHardwareAcceleration();

        // The decor root is fetched before inflation; it later becomes the compositor holder's
        // root view and the parent of the inset observer.
        final ViewGroup contentView = (ViewGroup) getWindow().getDecorView().getRootView();
        super.setContentView(R.layout.ntent_activity_browser);

        setCompositorViewHolder((CompositorViewHolder) findViewById(R.id.compositor_view_holder));
        getCompositorViewHolder().setRootView(contentView);

        webContentContainer = (FrameLayout) findViewById(R.id.webContentContainer);
        omnibarView = (OmnibarView) findViewById(R.id.ntentOmnibar);
        viewPager = (BrowserViewPager) findViewById(R.id.browserViewPager);
        mPopupHolder = new PopupMenuHolder(this);
        mPopupHolder.setParentView((FrameLayout) findViewById(R.id.popupMenuHolderParent));
        bottomBar =   (BottomBarView)findViewById(R.id.bottomBar);
        videoFeedRecyclerView = (RecyclerView) findViewById(R.id.videoFeedRecyclerView);
        // Views registered on the bus here are unregistered in onDestroy, so any view added here
        // needs a matching unregister there.
        OttoBus.getInstance().register(mPopupHolder);
        OttoBus.getInstance().register(bottomBar);
        OttoBus.getInstance().register(omnibarView);

        // Both bars start hidden; onResumeWithNative and the overlay handlers decide when the
        // bottom bar appears.
        omnibarView.hide();
        bottomBar.hide(true);

        mapWebsiteLoaded = new HashMap<>();


        // With fitsSystemWindows off, the decor root does not pad its content for system bars; the
        // inset observer added below watches the insets instead.
        contentView.setFitsSystemWindows(false);
        
        insetObserverView = InsetObserverView.create(this);
        
        // Inserted at index 0 so it sits beneath every other child of the decor root.
        contentView.addView(insetObserverView, 0);
    }

    /**
     * Mirrors the registrations made in preInflationStartup, setContentView and
     * finishNativeInitialization; omnibarUtil is registered on the bus only once native
     * initialization has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUpdateUtil.getInstance(this).onDestroy();
        HomepageLogoManager.getInstance().onDestroy();
        OttoBus.getInstance().unregister(bottomBar);
        OttoBus.getInstance().unregister(omnibarView);
        OttoBus.getInstance().unregister(mPopupHolder);
        OttoBus.getInstance().unregister(this);
        OttoBus.getInstance().unregister(omnibarUtil);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Localytics.onNewIntent(this, intent);

        // A prompt-default deep link becomes the current intent, so onResumeWithNative sees it and
        // triggers the chooser. Other deep links that the helper handles end here.
        if (deepLinkHelper.isPromptDefault(intent)) {
            setIntent(intent);
        } else if (!deepLinkHelper.handledDeepLink(intent)) {
            if (getIntent() != null && getIntent().getData() != null &&
                !getIntent().getDataString().equalsIgnoreCase("http://") &&
                !getIntent().getData().toString().equals("")) {

                // Preview is allowed only when tab state is restored and the normal model holds
                // fewer than TAB_LIMIT tabs. For example, 39 tabs gives true and 40 gives false.
                boolean canPreview = getTabModelSelector() != null &&
                        getTabModelSelector().isTabStateInitialized() &&
                        getTabModelSelector().getModel(false).getCount() < TAB_LIMIT;

                OttoBus.getInstance().post(new LaunchURLEvent(this,
                        getIntent().getData().toString(),
                        canPreview,
                        TabModel.TabLaunchType.FROM_EXTERNAL_APP));
            }
        }
        
        // Extras come from the new intent. The widget flag only sets focusOmnibar, so the work
        // happens in onResumeWithNative, while BRING_TAB_TO_FRONT selects the given index in the
        // current model at once.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(BrowserAppWidgetProvider.EXTRA_FOCUS_OMNIBAR)) {
                focusOmnibar = true;
            } else if (extras.containsKey(IntentHandler.TabOpenType.BRING_TAB_TO_FRONT.name())) {
                int index = IntentUtils.safeGetIntExtra(intent,
                        IntentHandler.TabOpenType.BRING_TAB_TO_FRONT.name(), -1);

                // -1 is the default returned when the extra is missing or is not an int, and then
                // nothing is selected.
                if (index != -1 && getTabModelSelector() != null){
                    getTabModelSelector().getCurrentModel().setIndex(index,
                            TabModel.TabSelectionType.FROM_USER);
                }
            }
        }
    }

    @Override
    public void onNewIntentWithNative(Intent intent) {
        super.onNewIntentWithNative(intent);

    }

    @Override
    public void postInflationStartup() {
        super.postInflationStartup();
        // Restores the window's state from the saved bundle, which is null on a fresh launch.
        getWindowAndroid().restoreInstanceState(getSavedInstanceState());

        if (getCompositorViewHolder() != null){
            getWindowAndroid().setAnimationPlaceholderView(getCompositorViewHolder()
                    .getCompositorView());
        }

        // A dimmed overlay over the web content, shown while the add-page popup is open. Being
        // clickable and focusable lets it take touches and focus away from the page underneath.
        absorbEventOverlay = new View(this);
        absorbEventOverlay.setBackgroundColor(getResources().getColor(R.color.black_30));
        absorbEventOverlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        absorbEventOverlay.setClickable(true);
        absorbEventOverlay.setFocusableInTouchMode(true);
        absorbEventOverlay.setFocusable(true);
        // A tap outside the popup closes both overlay and popup. The bottom bar comes back unless
        // the previous navigation entry is the home page.
        absorbEventOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAbsorbOverlay(false);
                bottomBar.hideAddPagePopup();

                if (!NativePageUtils.isHomePage(getLastNavigationUrl())) {
                    bottomBar.show();
                }
            }
        });
        // Losing focus hides the overlay the same way. The overlay asks for focus when its fade-in
        // ends, which is what arms this listener.
        absorbEventOverlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    toggleAbsorbOverlay(false);

                    if (!NativePageUtils.isHomePage(getLastNavigationUrl())) {
                        bottomBar.show();
                    }
                }
            }
        });
        // Starts hidden; toggleAbsorbOverlay changes its visibility at the end of each fade.
        absorbEventOverlay.setVisibility(View.GONE);
        webContentContainer.addView(absorbEventOverlay);

        // The overlay was just added hidden, so any add-page popup is closed at startup.
        if (absorbEventOverlay.getVisibility() == View.GONE) {
            bottomBar.hideAddPagePopup();

        }
    }

    /**
     * Works with onStopWithNative so the tab is hidden only once the window has lost focus and the
     * activity is stopped, whichever comes last; regaining focus shows it again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Tab tab = getCurrentTab();
        if (tab != null) {
            if (hasFocus) {
                tab.onActivityShown();
            } else if (ApplicationStatus.getStateForActivity(this) == ActivityState.STOPPED) {
                tab.onActivityHidden();
            }
        }
    }

    private void handleInstanceState(Bundle savedInstanceState){
        
    }

    @Override
    public void finishNativeInitialization() {
        // Creates or fetches the download service instance before the activity launch is reported
        // and before super runs.
        DownloadManagerService.getDownloadManagerService(
                getApplicationContext());

        DownloadManagerService.onActivityLaunched();


        super.finishNativeInitialization();

        // Push registration runs only when the brand sender id is not "-1" and a Localytics app
        // key is set; the device's ANDROID_ID becomes the customer id.
        String senderId = ApplicationHelper.getBrandHelper().getLocalyticsSenderId();
        if (!String.valueOf(senderId).equalsIgnoreCase("-1") &&
                !StrUtil.safeEmpty(Localytics.getAppKey())){
            Localytics.registerPush(String.valueOf(senderId));
            Localytics.setCustomerId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        // Settings are initialized before the code below reads homepage and endpoint settings.
        BrowserApplication.initializeSettings();
        final AnalyticsManager analyticsManager = AnalyticsManager.getInstance(BrowserActivity.this);
        analyticsManager.setTabModelSelector(getTabModelSelector());



        // The selector needs the tab content manager, which exists only now that the native
        // library is ready.
        if (getTabModelSelector() != null){
            ((NtentTabModelSelector)getTabModelSelector()).onNativeLibraryReady(getTabContentManager());
        }

        // layoutManager is null until this point, so the event handlers that use it rely on native
        // initialization having run.
        layoutManager = new NtentLayoutManager(getCompositorViewHolder(), getTabModelSelector(), bottomBar);

        // Once restored tab state is ready, analytics record the current tab's host, the total tab
        // count and the count of the current model.
        getTabModelSelector().addObserver(new EmptyTabModelSelectorObserver() {
            @Override
            public void onTabStateInitialized() {
                if (getTabModelSelector().getCurrentTab() != null) {
                    Localytics.setCustomDimension(1, URLUtils.getHostNameKeepHttp(getTabModelSelector().getCurrentTab().getUrl()));
                    analyticsManager.setPublicDimension(getTabModelSelector().getTotalTabCount());
                    analyticsManager.setIncognitoDimension(getTabModelSelector().getCurrentModel().getCount());
                    Localytics.setInAppMessageDisplayActivity(BrowserActivity.this);
                }
            }
        });

        ((NtentTabModelSelector)getTabModelSelector()).setOverviewModeBehavior(layoutManager);

        // setupControls creates fullscreenManager, which the listener at the end of this method
        // uses, so it must run before that.
        setupControls();

        // omnibarUtil follows overview-mode changes and bus events to keep the omnibar and bottom
        // bar in step with the selected tab.
        omnibarUtil = new OmnibarStateUtil(omnibarView, bottomBar, getTabModelSelector());
        layoutManager.addOverviewModeObserver(omnibarUtil);
        layoutManager.addOverviewModeObserver(bottomBar);
        getTabModelSelector().addObserver(bottomBar);
        OttoBus.getInstance().register(omnibarUtil);

        // The compositor holder gets the layout manager, selector and content view, and is made
        // non-focusable.
        if (getCompositorViewHolder() != null){
            getCompositorViewHolder().setLayoutManager(layoutManager);
            getCompositorViewHolder().setFocusable(false);
            getCompositorViewHolder().onFinishNativeInitialization(
                    getTabModelSelector(),
                    this,
                    getTabContentManager(),
                    (ViewGroup) findViewById(android.R.id.content),
                    null,
                    null);
        }
        // loadTabs(false) returns how many tabs it restored; totalTabCount counts the normal
        // model's comprehensive list.
        int loadedTabCount = ((NtentTabModelSelector) getTabModelSelector()).loadTabs(false);
        int totalTabCount = getTabModelSelector().getModel(false).getComprehensiveModel().getCount();

        // Startup routing. A URL in the launch intent opens through LaunchURLEvent. Otherwise
        // restored tabs are finished by the brand's speedy util when no more than TAB_LIMIT were
        // loaded, and an empty session gets a single homepage tab.
        if (!deepLinkHelper.isPromptDefault(getIntent()) && !deepLinkHelper.handledDeepLink(getIntent())) {
            if (getIntent() != null && getIntent().getData() != null &&
                    !getIntent().getData().toString().equals("") &&
                    !getIntent().getDataString().equalsIgnoreCase("http://")) {

                // For example, 12 restored tabs gives true and 40 gives false.
                boolean canPreview =
                        loadedTabCount < TAB_LIMIT;

                OttoBus.getInstance().post(new LaunchURLEvent(this,
                    getIntent().getData().toString(),
                    canPreview,
                    TabModel.TabLaunchType.FROM_EXTERNAL_APP));
            } else {
                // Both counts must be nonzero to keep the restored session. If either is 0, a
                // homepage tab is created with layout animations off, so it appears without a
                // transition.
                if (loadedTabCount != 0 && totalTabCount != 0) {
                    if(loadedTabCount <= TAB_LIMIT) {
                        ApplicationHelper.getBrandHelper().getProjectSpeedyUtil()
                                .finishNativeInit((NtentTabModelSelector) getTabModelSelector());
                    }
                } else {
                    layoutManager.setEnableAnimations(false);
                    getTabCreator(false).createNewTab(
                            new LoadUrlParams(SettingsManager.getInstance().readString(SettingDefinition.END_POINT_HOMEPAGE)), TabModel.TabLaunchType.FROM_CHROME_UI, null);
                }
            }
        }
        // Housekeeping: deletes search history older than 30 days and outdated favicons, loads the
        // TLD list and queues a config fetch.
        HistoryManager.getInstance(this).deleteOutdatedSearchHistoryByNumOfDays(30);
        IconManager.getInstance(this).deleteOutDatedFavicons();
        UrlManager.getInstance(this).loadTlds();
        ConfigManager.getInstance(this).queueConfigService();

        Bundle bundle = getSavedInstanceState();
        if (bundle != null) {
            handleInstanceState(bundle);
        }

        // In overlay video mode the controls are pinned with a token.
        // showControlsPersistentAndClearOldToken releases any earlier token so only one is held,
        // and leaving the mode releases it and resets to INVALID_TOKEN.
        fullscreenManager.addListener(new ChromeFullscreenManager.FullscreenListener() {
            @Override
            public void onControlsOffsetChanged(int topOffset, int bottomOffset, boolean needsAnimate) {
            }

            @Override
            public void onContentOffsetChanged(int offset) {
            }

            @Override
            public void onToggleOverlayVideoMode(boolean enabled) {
                if (enabled) {
                    fullScreenToken = fullscreenManager.showControlsPersistentAndClearOldToken(fullScreenToken);
                } else {
                    fullscreenManager.hideControlsPersistent(fullScreenToken);
                    fullScreenToken = FullscreenManager.INVALID_TOKEN;
                }
            }
        });
    }

    /**
     * Creates the fullscreen manager only on the first call and attaches it to the selector and
     * compositor when native is ready and the holder exists. The omnibar becomes the compositor's
     * control container, and the bottom bar is added as a fullscreen listener.
     */
    private void setupControls() {
        if (fullscreenManager == null) {
            fullscreenManager = new NtentFullscreenManager(
                    this, omnibarView, getTabModelSelector(), R.dimen.ntent_control_container_height, true);
            if (isNativeLibraryReady() && getCompositorViewHolder() != null){
                ((NtentTabModelSelector)getTabModelSelector()).setFullscreenManager(fullscreenManager);
                getCompositorViewHolder().setFullscreenHandler(fullscreenManager);
            }

        }

        if (getCompositorViewHolder() != null){
            getCompositorViewHolder().setControlContainer(omnibarView);
        }


        fullscreenManager.addListener(bottomBar);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);

        // Forwarded to the window so its own permission requests complete before this class
        // handles its codes.
        getWindowAndroid().onRequestPermissionsResult(permsRequestCode, permissions, grantResults);

        switch (permsRequestCode) {
            // Code 100 is the location request sent by requestPermissions. An empty grantResults,
            // which happens when the request is interrupted, counts as denial.
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Starts location updates; the callback passed in does nothing.
                    LocationUpdateUtil.getInstance(this).startUpdates(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                else {
                    SettingsManager.getInstance().getSetting(SettingDefinition.LOCATION_PERMISSION_DENIED).set(false);
                }
                break;
            // On a microphone grant the setting becomes true and the mic icon is refreshed on
            // whichever surface is showing, the home native page or the omnibar.
            // PromptSpeechInputEvent is then posted again so promptSpeechInput finds the
            // permission and opens the speech dialog.
            case REQUEST_RECORD_AUDIO_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SettingsManager.getInstance().getSetting(
                            SettingDefinition.PERMISSION_AUDIO).set(true);

                    if (NativePageUtils.isHomePage(getCurrentTab())) {
                        ((HomeNativePage)getCurrentTab().getNativePage()).updateRightDrawable();
                        OttoBus.getInstance().post(new PromptSpeechInputEvent(
                                true,
                                getCurrentTab().isIncognito()));
                    } else {
                        omnibarView.updateRightDrawable();
                        OttoBus.getInstance().post(new PromptSpeechInputEvent(
                                false,
                                getCurrentTab().isIncognito()));
                    }
                } else {
                    // A denial only records false and refreshes the icon; no speech dialog opens.
                    SettingsManager.getInstance().getSetting(SettingDefinition.PERMISSION_AUDIO).set(false);
                    if (NativePageUtils.isHomePage(getCurrentTab())) {
                        ((HomeNativePage)getCurrentTab().getNativePage()).updateRightDrawable();
                    } else {
                        omnibarView.updateRightDrawable();
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Check if the default browser on the system is this browser
     *
     * @return true if you are default, otherwise false
     */
    public boolean isMyAppLauncherDefault() {
        // Compares package names ignoring case. With no default set, getCurrentDefaultPackage
        // returns "", which never matches this package.
        return getCurrentDefaultPackage().equalsIgnoreCase(
                getPackageName());
    }

    private String getCurrentDefaultPackage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://"));
        browserIntent.setData(Uri.parse("http://"));
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(browserIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        String defaultPkg;
        if (resolveInfo.activityInfo.packageName.toLowerCase(Locale.ENGLISH)
                .equals("android")) {
            // No default app set
            defaultPkg = "";
        } else {
            // Get the name of the default package
            defaultPkg = resolveInfo.activityInfo.packageName;
        }
        return defaultPkg;
    }

    private void makePreferred(Context context) {

        Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://"));
        startActivityForResult(browserIntent, REQUEST_CODE_DEFAULT_CHOOSER);

    }

    /**
     * Resets the prompt budget, then shows the dialog once. The budget is 2, or 3 when another
     * browser is default, because the user must first clear that default. Example: another browser
     * is default, so the budget is 3; the dialog shows and leaves 2 for retries.
     */
    public void triggerDefaultChooser() {
        int shownCount = 2;

        if (!StrUtil.safeEmpty(getCurrentDefaultPackage()) &&
                !getCurrentDefaultPackage().equalsIgnoreCase(getPackageName())){
            shownCount += 1;
        }

        SettingsManager.getInstance().getSetting(SettingDefinition.DEFAULT_CHOOSER_SHOWN_COUNT).set(shownCount);

        showAskDefaultDialog();
    }

    /**
     * Shows the dialog only when this app is not default and at least one prompt remains, then
     * spends one prompt. The dialog gets true when some other app holds the default and false when
     * none does.
     */
    private void showAskDefaultDialog() {

        boolean isAlreadyDefault = isMyAppLauncherDefault();

        int shownCount = SettingsManager.getInstance().readInt(SettingDefinition.DEFAULT_CHOOSER_SHOWN_COUNT);

        if (!isAlreadyDefault && shownCount > 0) {
            DefaultActivityDialog dialog = !StrUtil.safeEmpty(getCurrentDefaultPackage()) ?
                    DefaultActivityDialog.showDefaultActivityDialog(true) :
                    DefaultActivityDialog.showDefaultActivityDialog(false);

            dialog.show(getSupportFragmentManager(), "showDefault");

            SettingsManager.getInstance().getSetting(SettingDefinition.DEFAULT_CHOOSER_SHOWN_COUNT).set(shownCount - 1);
        }
    }

    /**
     * Dialog callback used when no other app holds the default: it opens the system chooser.
     */
    @Override
    public void showAskDefault() {
        makePreferred(this);
    }

    /**
     * Dialog callback used when another browser holds the default. It opens that package's app
     * details screen, falls back to the full app list if the screen cannot be found, and sets the
     * flag so onResumeWithNative rechecks on return.
     */
    @Override
    public void showClearDefaultSettings() {
        String pkg = getCurrentDefaultPackage();

        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            intent.setData(Uri.parse("package:" + pkg));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fall back to the list of applications
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }

        //Set a flag so a prompt is shown when we come back
        goneToClearDefaultApp = true;
    }

    @Override
    public void locationReceived(Location location) {
        // Native pages and tabs without a content view core have no JavaScript interfaces, so
        // location fixes for them are dropped.
        if (getCurrentTab() == null || getCurrentTab().isNativePage() || getCurrentTab().getContentViewCore() == null){
            return;
        }


        Map<String, Pair<Object, Class>> javascriptInterfaces = getCurrentTab().getContentViewCore().getJavascriptInterfaces();
        // The geobridge handler is stored under its class name as the interface key.
        if (javascriptInterfaces.containsKey(JavascriptGeobridge.class.getName())){
            final AuthorizedJavascriptHandler handler = (AuthorizedJavascriptHandler) javascriptInterfaces.get(JavascriptGeobridge.class.getName()).first;

            // The handler gets a bridge into this tab and pushes the new fix through it.
            final Tab tab = getCurrentTab();
            // The bridge is bound to the tab that is current now, so scripts the handler runs
            // later still go to that tab; once that tab has no web contents they are skipped.
            handler.onBridgeReady(new OutgoingJavascriptBridge() {
                @Override
                public void executeJavascript(String script) {
                    if (tab.getWebContents() != null) tab.getWebContents().evaluateJavaScriptForTests(script, null);
                }
            });
        }
    }

    /**
     * Saves tabs on every stop once native is ready, before super runs. The tab is hidden here
     * only if focus is already gone, which pairs with onWindowFocusChanged.
     */
    @Override
    public void onStopWithNative() {
        final Tab tab = getCurrentTab();
        if (tab != null && !hasWindowFocus()) {
            tab.onActivityHidden();
        }
        if (isNativeLibraryReady()){
            ((NtentTabModelSelector) getTabModelSelector()).saveTabs();
        }
        super.onStopWithNative();
    }

    @Override
    public void onStartWithNative() {
        super.onStartWithNative();
        
        ApplicationHelper.getBaseApplication().onStartWithNative();

        // Location updates restart on each start, but only while the permission is held.
        if (PermissionManager.getInstance().hasLocationPermissions(this)) {
            LocationUpdateUtil.getInstance(this).startUpdates();
        }

        // After the chooser returned without success, the dialog shows again while prompts remain
        // and the flag is cleared, so the resume check does not act on it twice.
        if (returnFromAppChooser) {
            showAskDefaultDialog();
            returnFromAppChooser = false;
        }

        // Reports the current default browser to both analytics paths on every start.
        String defaultBrowser = AnalyticsUtils.getDefaultBrowser(this);
        LocalyticsManager.getInstance(this).defaultApp(defaultBrowser);

        AnalyticsModel model = Analytics.EVENT_DEFAULT_APP.createEvent(AnalyticsUtils.getDefaultBrowser(this));
        AnalyticsManager.getInstance(this).addTestEvent(model);
    }

    @Override
    public void onResumeWithNative() {
        super.onResumeWithNative();
        // Zero animations remove the window transition when this activity comes back.
        overridePendingTransition(0, 0);

        // The bottom bar is hidden on the home page unless the tab overview is visible, and shown
        // on other pages. With no tab at all, it shows only when the homepage feature is off.
        if (getCurrentTab() != null) {
            if (NativePageUtils.isHomePage(getCurrentTab()) && !layoutManager.overviewVisible()){
                bottomBar.hide(true);
            } else {
                bottomBar.show(true);
            }
        } else {
            if (!Features.supportsHomepage()) {
                bottomBar.show(true);
            }
        }

        // An overlay left behind without its add-page popup is faded out.
        if (!bottomBar.isAddPageShowing()){
            toggleAbsorbOverlay(false);
        }

        AnalyticsUtils.getDefaultBrowser(this);
        AnalyticsManager.getInstance(this).setTab(
                getTabModelSelector() != null ? getTabModelSelector().getCurrentTab() : null);
        AnalyticsManager.getInstance(this).onNtentBrowserActivityResume();

        // The widget extra may be on the launch intent rather than a new intent, so it is checked
        // here too. It is removed after use so later resumes do not open another tab.
        Bundle extras = getIntent().getExtras();
        if (!focusOmnibar && extras != null && extras.containsKey(BrowserAppWidgetProvider.EXTRA_FOCUS_OMNIBAR)) {
            focusOmnibar = true;
        }

        if (focusOmnibar) {
            // Opens a new-tab page in the normal model and asks for the search bar to be focused.
            OttoBus.getInstance().post(new CreateTabEvent(
                    false,
                    SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB), true));

            focusOmnibar = false;
            getIntent().removeExtra(BrowserAppWidgetProvider.EXTRA_FOCUS_OMNIBAR);
        }

        // A tab that needs a reload is reloaded as soon as the activity resumes.
        if (getCurrentTab() != null && getCurrentTab().needsReload()){
            getCurrentTab().reload();
        }

        if (omnibarView != null) {
            // Paired with onPauseWithNative, which passes true.
            omnibarView.updateSoftKeyboard(false);
        }

        /* Display popups or process deep links last */

        if (returnFromAppChooser) {
            // A return from the chooser that onStartWithNative did not consume leads only to a
            // failure toast when this app is still not default.
            if (!isMyAppLauncherDefault()) {
                Toast.makeText(this, getString(R.string.ntent_default_app_failed),
                        Toast.LENGTH_SHORT).show();
            }
            returnFromAppChooser = false;
        }
        else if (goneToClearDefaultApp) {
            if (isMyAppLauncherDefault()) {
                Toast.makeText(this, getString(R.string.ntent_default_app_set,
                                getString(R.string.ntent_app_name)),
                        Toast.LENGTH_SHORT).show();
            }
            else {
                int count = SettingsManager.getInstance().readInt(SettingDefinition.DEFAULT_CHOOSER_SHOWN_COUNT);
                if (count > 0) {
                    showAskDefaultDialog();
                } else {
                    Toast.makeText(this, getString(R.string.ntent_default_app_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
            goneToClearDefaultApp = false;
        }

        // Clearing the data stops the prompt deep link from being opened as a URL. The emptied
        // intent stays current, then the chooser is triggered.
        if (deepLinkHelper.isPromptDefault(getIntent())) {
            getIntent().setData(null);
            setIntent(getIntent());
            triggerDefaultChooser();
        } else if (Features.supportsDefault()){
            // Set something here so we don't trigger this all the time
            SharedPreferences preferences = getSharedPreferences("default_overlay", Context.MODE_PRIVATE);

            // The prompt fires at session counts 0, 1 and 4, once each, because the pref stores
            // the last count that fired. Example: stored -1 and session 1 triggers and stores 1; a
            // later resume in session 1 is skipped; sessions 2 and 3 never match; session 4 fires.
            int previousSessions = preferences.getInt(PREFS_DEFAULT_SHOWN_COUNT, -1);

            int currentSessionsCount = AnalyticsManager
                    .getInstance(BrowserActivity.this).getSessionsCount();

            if (previousSessions != currentSessionsCount && (currentSessionsCount == 0
                        || currentSessionsCount == 1 || currentSessionsCount == 4)) {

                triggerDefaultChooser();

                // commit() writes at once, so a quick second resume reads the new value.
                preferences.edit().putInt(PREFS_DEFAULT_SHOWN_COUNT, currentSessionsCount).commit();
            }
        }
    }

    /**
     * Closes the popup menu and add-page popup so neither is left open while the screen is paused;
     * the speech dialog is paused too if one is held.
     */
    @Override
    public void onPauseWithNative() {
        super.onPauseWithNative();

        if (dialogSpeech != null) {
            dialogSpeech.onPause();
        }

        AnalyticsManager.getInstance(this).onNtentBrowserActivityPause();
        mPopupHolder.dismiss();
        bottomBar.hideAddPagePopup();

        if (omnibarView != null) {
            omnibarView.updateSoftKeyboard(true);
        }
    }

    /**
     * Returns the URL of the entry just before the last committed one, which is the page back
     * would reach. It is null when there is no current tab or no entry comes back. Callers skip
     * showing the bottom bar when this URL is the home page.
     */
    private String getLastNavigationUrl() {
        String url = null;
        Tab tab = getCurrentTab();
        if (tab != null) {
            int previousIndex = tab.getWebContents().getNavigationController().getLastCommittedEntryIndex() - 1;
            NavigationEntry entry = tab.getWebContents().getNavigationController().getEntryAtIndex(previousIndex);
            if (entry != null) {
                url = entry.getUrl();
            }
        }

        return url;

    }

    /**
     * The first layer that handles back consumes it, in this order: popup menu, add-page popup,
     * view pager, tab overview (phones only, with tabs), overlay video mode, then the current tab.
     */
    @Override
    public void onBackPressed() {
        if (mPopupHolder.dismiss()) {
            return;
        }

        if (bottomBar != null && bottomBar.isAddPageShowing()) {
            toggleAbsorbOverlay(false);
            bottomBar.hideAddPagePopup();

            if (!NativePageUtils.isHomePage(getLastNavigationUrl())) {
                bottomBar.show();
            }

            return;
        }

        if (viewPager.handleBackPressed()) {
            return;
        }

        boolean exitFlag = false;

        // tabCount is taken from the model of the current selection. It is 0 before native is
        // ready or when the model index is out of range.
        final int tabCount;
        final int currentModelIndex;
        if (isNativeLibraryReady()
                && (currentModelIndex = getTabModelSelector().getCurrentModelIndex()) < getTabModelSelector().getModels().size()
                && currentModelIndex >= 0 && getTabModelSelector() != null) {
            boolean incognito = getTabModelSelector().getCurrentModel().isIncognito();
            tabCount = getTabModelSelector().getModel(incognito).getCount();
        } else {
            tabCount = 0;
        }
        // The overview closes on back only when tabs remain, so it is never left with nothing
        // behind it.
        if (layoutManager != null && layoutManager.overviewVisible() && !isTablet() && getTabModelSelector() != null
                && tabCount > 0) {
            layoutManager.hideOverview(true);
        } else if (fullscreenManager != null && fullscreenManager.isOverlayVideoMode()) {
            fullscreenManager.setPersistentFullscreenMode(false);
        } else {
            Tab currentTab = getCurrentTab();
            if (currentTab != null) {
                if (currentTab.canGoBack()) {
                    // Going back in history counts as a navigation for analytics through exitFlag.
                    currentTab.goBack();
                    exitFlag = true;
                } else {
                    TabModel.TabLaunchType launchType = currentTab.getLaunchType();
                    // A Chrome-UI tab whose native page is not a landing page is closed on back,
                    // rather than sending the app to the background.
                    boolean isFirstContentfulChromeUiTab = isNativeLibraryReady()
                            && !NativePageUtils.isLandingPage(getCurrentTab().getNativePage())
                            && launchType == TabModel.TabLaunchType.FROM_CHROME_UI;

                    // Tabs opened from links, from other apps, by long-press, or restored with a
                    // parent are closed on back, which returns to what opened them. For other tabs
                    // the native page gets a chance to handle back, and the app moves to the
                    // background only if it does not.
                    boolean closeCurrentTab =
                            launchType == TabModel.TabLaunchType.FROM_LINK
                                    || launchType == TabModel.TabLaunchType.FROM_EXTERNAL_APP
                                    || launchType == TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND
                                    || launchType == TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND
                                    || isFirstContentfulChromeUiTab
                                    || (launchType == TabModel.TabLaunchType.FROM_RESTORE
                                    && currentTab.getParentId() != Tab.INVALID_TAB_ID);

                    if (closeCurrentTab) {
                        getTabModelSelector().getCurrentModel().closeTab(currentTab, true, false, false);
                        exitFlag = true;
                    } else {
                        if (getCurrentTab().getNativePage() == null
                                || !((NtentNativePage) getCurrentTab().getNativePage()).handleBackPressed()) {
                            moveTaskToBack(true);

                        } else {
                            // The native page consumed back, so no analytics event is sent.
                            return;
                        }
                    }
                }
            } else {
                moveTaskToBack(true);
            }

            // Back is logged only when history moved or a tab closed, not when the app went to the
            // background.
            if (exitFlag) {

                LocalyticsManager.getInstance(this).navigation("Back");
                AnalyticsModel model = Analytics.EVENT_NATIGATION.createEvent("Back");
                AnalyticsManager.getInstance(this).addTestEvent(model);
            }
        }
    }

    /**
     * Handles only the chooser request code. showAskDefaultDialog has already spent one prompt, so
     * a count of 0 here means no retry remains.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_DEFAULT_CHOOSER)
        {
            if (isMyAppLauncherDefault())
            {
                //If the user selected this browser as default, confirm with toast
                Toast.makeText(this, getString(R.string.ntent_default_app_set,
                                getString(R.string.ntent_app_name)),
                        Toast.LENGTH_SHORT).show();
            } else {
                //Otherwise the dialog is shown again on start; once no prompts are left, toast the failure
                int shownCount = SettingsManager.getInstance().readInt(
                        SettingDefinition.DEFAULT_CHOOSER_SHOWN_COUNT);

                if (shownCount <= 0) {
                    Toast.makeText(this, getString(R.string.ntent_default_app_failed),
                            Toast.LENGTH_SHORT).show();
                }

                returnFromAppChooser = true;
            }
        }


    }

    @Override
    public void finishActivityFromChild(Activity child, int requestCode) {
        super.finishActivityFromChild(child, requestCode);

        // Returning from settings with this code restarts the prompt with a fresh budget.
        if (requestCode == REQUEST_CODE_SETTINGS_SHOW_DEFAULT_CHOOSER) {
            triggerDefaultChooser();
        }
    }


    /**
     * Opens the speech dialog when the microphone permission is held. Otherwise it asks for the
     * permission, and onRequestPermissionsResult posts this event again once it is granted.
     */
    @ReceivesEvent(PromptSpeechInputEvent.class)
    public void promptSpeechInput(PromptSpeechInputEvent event) {
        if (PermissionManager.getInstance().hasRecordAudioPermissions(this)) {
            newInstance(event.isHome(), getCurrentTab().isIncognito());
        } else {
            PermissionManager.getInstance().requestAudioPermission(this, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Arguments are set after show(). show() only commits a fragment transaction that runs later,
     * so they are in place when the fragment is created.
     */
    public DialogSpeech newInstance(boolean isHome, boolean isIncognito) {
        DialogSpeech speech = new DialogSpeech();

        // For speech.onCreate to be called
        speech.show(getSupportFragmentManager(), "DialogSpeech");

        // Get extra on create
        Bundle bundle = new Bundle();
        bundle.putBoolean("home", isHome);
        bundle.putBoolean("incognito", isIncognito);
        speech.setArguments(bundle);

        return speech;
    }

    /**
     * Nothing happens before native is ready or when no tab has the id, so close events for stale
     * or already closed tabs do nothing.
     */
    @ReceivesEvent(CloseTabEvent.class)
    public void onCloseTab(CloseTabEvent event) {
        if (isNativeLibraryReady() && getTabModelSelector().getTabById(event.getTabId()) != null) {
            getTabModelSelector().closeTab(getTabModelSelector().getTabById(event.getTabId()));
        }
    }


    @ReceivesEvent(CreateTabEvent.class)
    @SuppressLint("unchecked")
    public void onCreateTabRequested(CreateTabEvent event) {

        // With no tabs in total, the overview is closed and animations are turned off so the first
        // tab appears directly.
        if (getTabModelSelector().getTotalTabCount() == 0) {
            layoutManager.hideOverview(true);
            layoutManager.setEnableAnimations(false);
        }

        int normalTabCount = getTabModelSelector().getModel(false).getCount();
        int incognitoTabCount = getTabModelSelector().getModel(true).getCount();

        // Incognito requests compare the incognito count with 10; other requests compare the
        // normal count with 40. For example, a normal request with 40 normal tabs is refused even
        // when incognito has none.
        if ((event.isIncognito() ? (incognitoTabCount >= TAB_LIMIT_INCOGNITO) : (normalTabCount >= TAB_LIMIT))) {
            if (toastCreateTab) {
                toastCreateTab = false;
                Toast.makeText(this,
                        getString(R.string.ntent_activity_max_tabs_reached),
                        Toast.LENGTH_SHORT).show();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastCreateTab = true;
                    }
                }, 3000L);
            }

        } else {
            if (isNativeLibraryReady()) {
                // Selecting the model first makes getCurrentTabCreator create the tab in the
                // requested model.
                getTabModelSelector().selectModel(event.isIncognito());
                if(getCurrentTabCreator() != null){
                    Tab tab = getCurrentTabCreator().createNewTab(new LoadUrlParams(event.getStartUrl()), TabModel.TabLaunchType.FROM_CHROME_UI, null);
                    LocalyticsManager.getInstance(this).tabManagement(
                            "Tab Created",
                            "User",
                            getCurrentTab().getTabModelSelector().getTotalTabCount(),
                            URLUtils.getHostNameKeepHttp(getCurrentTab().getUrl()),
                            getCurrentTab().isIncognito()
                    );

                    AnalyticsModel model = Analytics.EVENT_TAB_MANAGEMENT.createEvent(
                            "Tab Created",
                            "User",
                            String.valueOf(getTabModelSelector().getTotalTabCount()),
                            String.valueOf(event.isIncognito() ? "Private" : "Public"),
                            URLUtils.getHostNameKeepHttp(getCurrentTab().getUrl()));

                    AnalyticsManager.getInstance(getApplicationContext()).addTestEvent(model);

                    // Shows the new tab with the FROM_NEW selection type.
                    tab.show(TabModel.TabSelectionType.FROM_NEW);


                    // A new tab that starts on the home page keeps the bottom bar hidden.
                    if (NativePageUtils.isHomePage(event.getStartUrl())) {
                        bottomBar.hide(true);
                    }
                }
            }
        }
        // Search-bar focus is requested even when the tab limit refused the new tab.
        if (event.focusSearchBar()) {
            if (omnibarView != null){
                omnibarView.focusSearchBar();
            }
        }
    }


    /**
     * URLs load with the typed transition. A new tab is created when the event asks for one or no
     * tab exists, in whichever model is selected; otherwise the current tab navigates. For
     * non-native URLs the omnibar shows progress 5 right away and drops focus.
     */
    @ReceivesEvent(LaunchURLEvent.class)
    public void onLaunchURL(LaunchURLEvent event) {
        LoadUrlParams params =  new LoadUrlParams(event.getUrl(), PageTransition.TYPED);
        if (getTabModelSelector() != null) {
            if (event.isNewTab() || getTabModelSelector().getTotalTabCount() == 0) {
                if (layoutManager != null) {
                    layoutManager.hideOverview(true);
                }
                if (isNativeLibraryReady()) {
                    getTabCreator(getTabModelSelector().isIncognitoSelected())
                            .createNewTab(params, event.getTabLaunchType(), null);
                }
            } else {
                Tab tab = getTabModelSelector().getCurrentTab();
                if (tab != null) {
                    tab.loadUrl(params);
                }
            }
            if (!NativePageUtils.isNativePage(event.getUrl()) && omnibarView != null) {
                omnibarView.updateProgress(getCurrentTab(), 5);
                omnibarView.clearFocus();
            }
        }
    }

    @ReceivesEvent(ShowAllTabsEvent.class)
    public void onShowAllTabs() {
        // Toggles the tab overview, and does nothing when there are no tabs to show.
        if (getTabModelSelector() != null && getTabModelSelector().getTotalTabCount() > 0) {
            if (layoutManager.overviewVisible()) {
                layoutManager.hideOverview(true);
            } else {
                layoutManager.showOverview(true);
            }
        }
    }

    @ReceivesEvent(ShowBrowserEvent.class)
    public void onShowBrowser() {
        // Item 0 of the view pager is the browser page.
        viewPager.setCurrentItem(0);
    }

    @ReceivesEvent(GoBackEvent.class)
    public void onGoBack() {
        // Like the stop, reload and forward handlers, this does nothing before native
        // initialization or when there is no current tab.
        final Tab tab = isNativeLibraryReady()
                ? getTabModelSelector().getCurrentTab() : null;
        if (tab != null && tab.canGoBack()) tab.goBack();
    }

    @ReceivesEvent(GoForwardEvent.class)
    public void onGoForward() {
        final Tab tab = isNativeLibraryReady()
                ? getTabModelSelector().getCurrentTab() : null;
        if (tab != null && tab.canGoForward()) tab.goForward();
    }

    @ReceivesEvent(StopEvent.class)
    public void onStopRequest() {
        final Tab tab = isNativeLibraryReady()
                ? getTabModelSelector().getCurrentTab() : null;
        if (tab != null) tab.stopLoading();
    }

    @ReceivesEvent(ReloadEvent.class)
    public void onReload() {
        final Tab tab = isNativeLibraryReady()
                ? getTabModelSelector().getCurrentTab() : null;
        if (tab != null) tab.reload();
    }

    @ReceivesEvent(ChangeUserAgentEvent.class)
    @SuppressLint("unchecked")
    public void onChangeUserAgent(ChangeUserAgentEvent event) {
        // Only a permanent choice is stored in USE_DESKTOP_SITE. Either way, every tab in every
        // model's comprehensive list switches user-agent mode now.
        if (event.isForever()) {
            SettingsManager.getInstance().getSetting(SettingDefinition.USE_DESKTOP_SITE).set(
                    event.getType().equals(ChangeUserAgentEvent.Type.DESKTOP));
        }
        if (isNativeLibraryReady()) {
            List<TabModel> models = getTabModelSelector().getModels();
            for (TabModel model : models) {
                TabList tabList = model.getComprehensiveModel();
                for (int i = 0; i < tabList.getCount(); i++) {
                    NtentTab tab = (NtentTab) tabList.getTabAt(i);
                    tab.setUserAgentString(CommandLineHelper.getUserAgent(),
                            event.getType() == ChangeUserAgentEvent.Type.DESKTOP);
                }
            }
        }
    }

    @ReceivesEvent(StartAddEditBookmarkActivity.class)
    public void onStartAddEditBookmarkActivity() {
        // Opens the brand's add/edit bookmark screen with the current tab's URL, title and
        // favicon; with no tab, nothing happens.
        final Tab tab = isNativeLibraryReady()
                ? getTabModelSelector().getCurrentTab() : null;
        if (tab == null) return;
        startActivity(ApplicationHelper.getBrandHelper().createAddEditBookmarkIntent(
                tab.getUrl(), tab.getTitle(), tab.getFavicon()));
    }

    @ReceivesEvent(SearchViewFocusEvent.class)
    public void onSearchViewFocusChanged(SearchViewFocusEvent event) {
        // The keyboard is shown only for typed focus, not for voice input. Losing focus closes an
        // open add-page popup.
        if (event.isFocused()) {
            View v = findViewById(R.id.omnibarSearchView);
            if (v != null && !event.isVoice()) {
                SoftKeyboard.show(this, v);
            }
        } else if (bottomBar.isAddPageShowing()) {
            bottomBar.hideAddPagePopup();
        }
    }

    @ReceivesEvent(AddPageEvent.class)
    public void onAddPage() {
        // Works only for web pages: it dims the content, shows the popup for the current tab and
        // hides the bottom bar. The overlay's tap, focus and back handling undo this.
        if (getCurrentTab() != null && !NativePageUtils.isNativePage(getCurrentTab().getUrl())) {
            toggleAbsorbOverlay(true);
            bottomBar.showAddPagePopup(getCurrentTab(), false);
            bottomBar.hide(false);

        }
    }

    @ReceivesEvent(ToggleAppMenuEvent.class)
    public void toggleAppMenu() {
        // The tab's info bar is adjusted before the popup menu toggles.
        if (getCurrentTab() != null) {
            ((NtentTab)getCurrentTab()).fixInfoBar();
        }
        mPopupHolder.togglePopupMenu();
    }

    @ReceivesEvent(NavigationEvent.class)
    public void onNavigationEvent(NavigationEvent event) {
    }

    @ReceivesEvent(ShareEvent.class)
    public void onShareRequested() {
        Tab tab = getCurrentTab();
        if ( tab != null ) {
            final ShareDialog dialog = ShareDialog.newInstance(tab);
            try {
                // The share press is recorded before the dialog shows. show() throws
                // IllegalStateException once the activity state is saved, and then nothing is
                // shown.
                AnalyticsManager.getInstance(this).addEventStartRequest(
                        Analytics.EVENT_OVERFLOW_SHARE_PRESSED.createEvent());
                dialog.show(getSupportFragmentManager(), null);
            } catch (IllegalStateException e) {
            }
        }
    }

    @ReceivesEvent(MSISDNChangedEvent.class)
    public void onMSISDN(MSISDNChangedEvent event) {
    }

    @ReceivesEvent(SetOmnibarPersistent.class)
    public void showOmnibarView(SetOmnibarPersistent event){
        // Pins the controls only if no token is held, so repeated events keep a single token; the
        // overlay-video listener releases it.
        if ( fullScreenToken == NtentFullscreenManager.INVALID_TOKEN
                && fullscreenManager != null){
            fullScreenToken = fullscreenManager.showControlsPersistent();
        }
    }

    @ReceivesEvent(PromptSetDefaultEvent.class)
    public void promptSetDefault(){
        triggerDefaultChooser();
    }

    @ReceivesEvent(LaunchFeedbackEvent.class)
    public void launchFeedback(LaunchFeedbackEvent event) {

        // Feedback that is not from a deep link first captures a screenshot into screenshot.png;
        // deep-link launches are flagged instead. The web content capture finishes asynchronously,
        // so it can complete after the feedback activity has started.
        Intent intent = ApplicationHelper.getBrandHelper().createFeedbackIntent();
        if (!event.getIsDeepLink()) {
            getScreenShots();
        } else {
            intent.putExtra(FeedbackActivity.EXTRA_IS_DEEPLINK, true);
        }

        if (event.getIsComplaint()) {
            intent.putExtra(FeedbackActivity.EXTRA_IS_COMPLAINT, true);
        }

        startActivity(intent);
    }
    
    @Override
    public void initializeCompositor() {
        super.initializeCompositor();
        // Gives the compositor holder the window and tab content manager once the compositor
        // exists.
        if (getCompositorViewHolder() != null){
            getCompositorViewHolder().onNativeLibraryReady(getWindowAndroid(), getTabContentManager());
        }
    }

    @Override
    public void onRegisteredToBus(int busId) {
    }

    /**
     * Visibility changes only at the end of each fade. After fade-in the overlay becomes VISIBLE
     * and takes focus, so the focus-loss listener can close it; after fade-out it becomes GONE.
     */
    final void toggleAbsorbOverlay(boolean enable) {
        if (enable) {
            Animator animator = AnimationFactory.createFadeInAnimator(absorbEventOverlay);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (absorbEventOverlay != null) {
                        absorbEventOverlay.setVisibility(View.VISIBLE);
                        absorbEventOverlay.requestFocus();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        } else {
            Animator animator = AnimationFactory.createFadeOutAnimator(absorbEventOverlay);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (absorbEventOverlay != null) {
                        absorbEventOverlay.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }


    /**
     * Returns null before the selector exists or while it has no models; otherwise the current tab
     * of the current model.
     */
    protected Tab getCurrentTab() {
        return (getTabModelSelector() != null && getTabModelSelector().getModels().size() > 0) ?
                TabModelUtils.getCurrentTab(getTabModelSelector().getCurrentModel()) : null;
    }

    final boolean isCurrentTab(Tab tab) {
        // False when there is no current tab; otherwise compares with equals.
        return getCurrentTab() != null? getCurrentTab().equals(tab) : false;
    }

    public TabCreator getCurrentTabCreator() {
        // Null before native is ready; otherwise the creator for the model that is currently
        // selected.
        return isNativeLibraryReady() ? getTabCreator(getTabModelSelector().isIncognitoSelected()) : null;
    }

    @Override
    protected void onDeferredStartup() {
        super.onDeferredStartup();

        // Geofence setup for the current tab runs as a deferred startup task, and is skipped when
        // there is no tab or no browser delegate.
        DeferredStartupHandler.getInstance().addDeferredTask(new Runnable() {
            @Override
            public void run() {
                NtentTab tab = (NtentTab) getCurrentTab();
                if (tab != null && tab.getBrowserDelegate() != null) {
                    tab.getBrowserDelegate().initializeBackgroundDealGeofences();
                }
            }
        });
    }

    protected boolean isUrlEndPoint(String url) {
        // Builds a regex from the search endpoint's host with a trailing '+'. find() matches it
        // anywhere in url, not only in its host.
        Pattern pattern = Pattern.compile(URLUtils.getHostName(SettingsManager.getInstance()
                .readString(SettingDefinition.END_POINT_SEARCH)) + "+");
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    public void getScreenShots() {
        // Native pages are captured from the root view's drawing cache after the popup menu is
        // closed. Web pages use an asynchronous content bitmap at scale 1 with an empty Rect. Both
        // paths write the same file.
        if (getCurrentTab() != null) {
            if (getCurrentTab().isNativePage()) {
                mPopupHolder.dismiss();
                View rootView = findViewById(R.id.omnibarTabsButton).getRootView();
                rootView.setDrawingCacheEnabled(true);
                saveBitmapInternalStorage(rootView.getDrawingCache());
            } else {
                getCurrentTab().getWebContents().getContentBitmapAsync(Bitmap.Config.ARGB_8888, 1, new Rect(), new Callback<Bitmap>() {
                    @Override
                    public void onResult(Bitmap result) {
                        saveBitmapInternalStorage(result);
                    }
                });
            }
        }
    }

    /**
     * openFileOutput writes into getFilesDir(), the directory used for the File, so the returned
     * Uri points at the written file; each call overwrites it. Write errors are printed and the
     * Uri is still returned. PNG is lossless, so the quality value has no effect.
     */
    public Uri saveBitmapInternalStorage(Bitmap bitmap) {
        File file = new File(BrowserActivity.this.getFilesDir(), "screenshot.png");
        try {
            FileOutputStream fileOutputStream = openFileOutput("screenshot.png", Activity.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.fromFile(file);
    }


    /**
     * Stacks the three bitmaps top to bottom, using the top bitmap's width and the bottom bar's
     * config. Example: heights 1000, 56 and 48 give a 1104-pixel-tall result, with the omnibar at
     * y=1000 and the bottom bar at y=1056.
     */
    final Bitmap combineBitmaps(Bitmap top, Bitmap omnibar, Bitmap bottombar) {
        int heightSize = top.getHeight() + omnibar.getHeight() + bottombar.getHeight();
        Bitmap combined = Bitmap.createBitmap(top.getWidth(), heightSize, bottombar.getConfig());
        Canvas canvas = new Canvas(combined);

        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(omnibar, 0, top.getHeight(), null);
        canvas.drawBitmap(bottombar, 0, top.getHeight() + omnibar.getHeight(), null);

        return combined;
    }

    public Bitmap takeScreenshot(View view) {
        // used for getting screenshot
        view.setDrawingCacheEnabled(true);
        // The drawing cache stays enabled after this call, and the returned bitmap is the view's
        // cached one.
        return view.getDrawingCache();
    }

    protected void requestPermissions() {
        // Request code 100 here matches the location case in onRequestPermissionsResult.
        PermissionManager.getInstance().requestPermissions(this,
                100, false, PermissionManager.permissions.toArray(new String[0]));
    }

    /**
     * Shows an explanation before asking for location. It uses the Material light alert theme on
     * Lollipop and later, and cannot be cancelled, so the user must choose a button. Positive asks
     * for the permissions; negative shows a toast and writes the denial setting.
     */
    protected void locationPrompt() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        LayoutInflater inflater = this.getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.ntent_dialog_location_prompt, null));
        builder.setPositiveButton(R.string.ntent_location_prompt_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        requestPermissions();
                    }
                })
                .setNegativeButton(R.string.ntent_location_prompt_negative_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(BrowserActivity.this, getResources().getString(R.string.ntent_location_toast), Toast.LENGTH_SHORT).show();
                        SettingsManager.getInstance().getSetting(SettingDefinition.LOCATION_PERMISSION_DENIED).set(false);
                    }
                })
                .setCancelable(false);
        AlertDialog locationAlert = builder.create();
        locationAlert.show();
        // getButton returns the button only after show(), so the gray text is applied afterwards.
        locationAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }
}
