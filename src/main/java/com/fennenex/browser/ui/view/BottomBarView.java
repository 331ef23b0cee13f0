/*
 * A bottom toolbar for a browser that turns button taps into bus events and analytics records, and
 * reacts to tab, navigation, scroll, drag and layout events. It switches between a browsing button
 * set and an overview button set using fade animations; `isAnimating` and `queuedAnimator` make
 * those transitions run one at a time. `mCurrentTab`, set when a tab is selected, is shared by the
 * drag, scroll, navigation and tab-count code. Scroll gestures slide the bar out of view by its
 * container height, and full-screen video or the home page keep it hidden. `onFinishInflate` binds
 * every child view and must run before any other method touches them.
 */
package com.fennenex.browser.ui.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.animation.AnimationFactory;
import com.fennenex.browser.animation.FlyToLocationAnimation;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.AddPageEvent;
import com.fennenex.browser.bus.event.CompositorScrollEvent;
import com.fennenex.browser.bus.event.CreateTabEvent;
import com.fennenex.browser.bus.event.GoForwardEvent;
import com.fennenex.browser.bus.event.LaunchCropyEvent;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.NavigationEvent;
import com.fennenex.browser.bus.event.ShareEvent;
import com.fennenex.browser.bus.event.ShowAchievementsEvent;
import com.fennenex.browser.bus.event.ShowAllTabsEvent;
import com.fennenex.browser.bus.event.TabCreatedEvent;
import com.fennenex.browser.bus.event.TabDestroyedEvent;
import com.fennenex.browser.bus.event.TabSelectedEvent;
import com.fennenex.browser.bus.event.UpdateTabLayoutEvent;
import com.fennenex.browser.featureswitcher.Features;
import com.fennenex.browser.permissions.PermissionManager;
import com.fennenex.browser.quickstartentry.QuickNav;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.nativepage.NativePageUtils;
import com.fennenex.browser.tab.nativepage.home.HomeNativePage;
import com.fennenex.browser.ui.view.interfaces.GetQuickNav;
import com.fennenex.browser.utils.SoftKeyboard;
import com.fennenex.browser.utils.ThreadUtils.ReceiveListener;
import com.fennenex.browser.utils.URLUtils;

import org.chromium.base.Log;
import org.chromium.chrome.browser.compositor.layouts.OverviewModeBehavior.OverviewModeObserver;
import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager.FullscreenListener;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelectorObserver;

public class BottomBarView extends RelativeLayout implements EventReceiver, OverviewModeObserver, FullscreenListener, TabModelSelectorObserver {
    /**
     * Tab count shown in overview mode, refreshed on tab destruction, on overview start and on
     * tab-model switch.
     */
    private TextView noOfTabs;
    /**
     * Tab count drawn on the tabs button of the browsing layout.
     */
    private TextView currentNumberOfTabsbottomBar;
    RelativeLayout bottomBarTabs;
    RelativeLayout hideOverviewButton;
    ImageView incognitoButton;
    ImageView newTabButton;
    ImageView forwardArrow;
    ImageView starButton;
    ImageView showQuickStartButton;
    ImageView bottomBarAchievements;
    View container;

    private View bottomBarMainContainer;
    private ViewGroup innerContainer;
    private ViewGroup overviewInnerContainer;
    private FrameLayout webContentContainer;
    private AddPageView addPageView;
    /**
     * Mirrors the last `UpdateTabLayoutEvent`. It gates scroll handling and decides whether a
     * newly created tab re-shows the leave-overview button.
     */
    private boolean isOverviewMode = false;

    /**
     * True from the start callback to the end callback of an overview transition. While set, most
     * buttons skip posting their event but still log analytics, and new transitions are queued.
     */
    boolean isAnimating = false;

    /**
     * Set by `showTrash` so that an overview transition starting later, for example a queued one,
     * keeps the incognito and leave-overview buttons hidden.
     */
    boolean isShowingTrash = false;

    /**
     * True while overlay video is full screen; scroll events then leave the bar where it is.
     */
    private boolean isForceHidden = false;

    public BottomBarView(Context context) {
        super(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Measures every child with the incoming specs and then fixes this view's height to the
     * tallest child. For example, children measured at 48 and 56 px give a height of exactly 56,
     * whatever the parent's height spec allowed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate max child height
        int maxChildHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            if (child.getMeasuredHeight() > maxChildHeight) {
                maxChildHeight = child.getMeasuredHeight();
            }
        }
        // Only the height spec is replaced; the width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Binds child views by id, then installs listeners and initial button states. The two setup
     * calls depend on these lookups having already filled the fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        forwardArrow = (ImageView) this.findViewById(R.id.bottomBarBack);
        starButton = (ImageView) this.findViewById(R.id.bottomBarStar);
        bottomBarAchievements = (ImageView) this.findViewById(R.id.bottomBarAchievements);
        showQuickStartButton = (ImageView) this.findViewById(R.id.bottomBarQuickStart);

        bottomBarMainContainer = this.findViewById(R.id.bottomBarMainContainer);

        container = this.findViewById(R.id.bottomBar);


        innerContainer = (ViewGroup) this.findViewById(R.id.bottomBarInnerContainer);

        overviewInnerContainer = (ViewGroup) this.findViewById(R.id.bottomBarOverviewContainer);




        bottomBarTabs = (RelativeLayout) this.findViewById(R.id.bottomBarTabs);
        currentNumberOfTabsbottomBar = (TextView) this.findViewById(R.id.currentNumberOfTabsbottomBar);
        incognitoButton = (ImageView) this.findViewById(R.id.bottomBarIncognitoButton);
        newTabButton = (ImageView) this.findViewById(R.id.bottomBarNewTabButton);
        hideOverviewButton = (RelativeLayout) this.findViewById(R.id.bottomBarHideTabs);
        noOfTabs = (TextView) this.findViewById(R.id.currentNumberOfTabs);

        // Listeners must be installed before `setupButtons`, which only tints and sets
        // clickability.
        setupClickListeners();
        setupButtons();
    }

    /**
     * Starts forward and star gray and unclickable until a tab is selected. Without the bonus
     * feature, the achievements button is repurposed with the share icon and also starts disabled.
     */
    private void setupButtons() {
        this.setButtonState(forwardArrow, false);
        this.setButtonState(starButton, false);
        if (!Features.supportsBonus()) {
            bottomBarAchievements.setImageDrawable(getResources().getDrawable(R.drawable.ntent_btn_share));
            this.setButtonState(bottomBarAchievements, false);
        } else {
            this.setButtonState(bottomBarAchievements, true);
        }
    }

    private void setupClickListeners() {

        // Records the tap with both analytics managers, then posts `GoForwardEvent`. Unlike most
        // buttons here, it posts even while an overview animation is running.
        forwardArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LocalyticsManager.getInstance(getContext()).navigation("Forward");
                AnalyticsModel analyticModel = Analytics.EVENT_NATIGATION.createEvent("Forward");
                AnalyticsManager.getInstance(getContext()).addTestEvent(analyticModel);
                analyticModel = Analytics.EVENT_BOTTOMBAR_BACK_PRESSED.createEvent();
                AnalyticsManager.getInstance(getContext()).addTestEvent(analyticModel);


                OttoBus.getInstance().post(new GoForwardEvent());
            }
        });

        // Closes the soft keyboard before requesting the tab list, and does not check
        // `isAnimating`.
        bottomBarTabs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SoftKeyboard.hide(getContext(), v);
                AnalyticsModel model = Analytics.EVENT_BOTTOMBAR_SHOW_TABS_PRESSED.createEvent();
                AnalyticsManager.getInstance(getContext()).addTestEvent(model);
                OttoBus.getInstance().post(new ShowAllTabsEvent());
            }
        });

        // In bonus mode the button opens achievements and swaps its icon to the rewards drawable
        // on every tap, including taps made during an animation.
        if (Features.supportsBonus()) {
            bottomBarAchievements.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAnimating) {
                        OttoBus.getInstance().post(new ShowAchievementsEvent());
                    }
                    bottomBarAchievements.setImageDrawable(getResources().getDrawable(R.drawable.ntent_btn_rewards));
                    AnalyticsModel model = Analytics.EVENT_BONUS_TROPHY_TAPPED.createEvent();
                    AnalyticsManager.getInstance(getContext()).addTestEvent(model);
                }
            });
        } else {
            // Without bonus, the same button either launches the crop feature or posts a share
            // event, depending on `Features.supportsCropy`.
            bottomBarAchievements.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (Features.supportsCropy()) {
                        // Check if we need to ask for permission
                        if (!PermissionManager.getInstance().grantedPermissions(getContext()).contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            PermissionManager.getInstance().requestPermissions((Activity) getContext(), 101, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        } else {
                            Log.e("Cropy", "post launch cropy event");
                            OttoBus.getInstance().post(new LaunchCropyEvent());
                        }

                    } else {
                        OttoBus.getInstance().post(new ShareEvent());
                    }
                }


            });
        }

        // Opens the URL from `UrlManager.getBalanceUrl` through `LaunchURLEvent`, and logs a
        // homepage launch with the value "Yes".
        showQuickStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    OttoBus.getInstance().post(new LaunchURLEvent(getContext(), UrlManager.getBalanceUrl()));
                }
                AnalyticsModel model = Analytics.EVENT_BOTTOMBAR_QUICKSTART_PRESSED.createEvent();
                AnalyticsManager.getInstance(getContext()).addTestEvent(model);
                LocalyticsManager.getInstance(getContext()).homepageLaunched("Yes");
                model = Analytics.EVENT_HOMEPAGE_LAUNCHED.createEvent("Yes");
                AnalyticsManager.getInstance(getContext()).addTestEvent(model);
            }
        });

        starButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    OttoBus.getInstance().post(new AddPageEvent());
                }

                AnalyticsModel analyticModel = Analytics.EVENT_BOTTOMBAR_STAR_PRESSED.createEvent();
                AnalyticsManager.getInstance(getContext()).addTestEvent(analyticModel);
            }
        });

        // Reads the new-tab endpoint setting on every tap, so a changed setting applies to the
        // next tab. The `true` argument marks the tab incognito, where the new-tab button passes
        // `false`.
        incognitoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    // Open a new incognito tab with the new tab endpoint
                	String newTabUrl = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB);
                    OttoBus.getInstance().post(new CreateTabEvent(true, newTabUrl));
                }
                AnalyticsModel analyticModel = Analytics.EVENT_ICOGNITO_PRESSED.createEvent();
                AnalyticsManager.getInstance(getContext()).addTestEvent(analyticModel);
            }
        });


        // Posts the same `ShowAllTabsEvent` as the tabs button, but only when no transition is
        // running.
        hideOverviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    OttoBus.getInstance().post(new ShowAllTabsEvent());
                }
                AnalyticsModel model = Analytics.EVENT_BOTTOMBAR_HIDE_TABS_PRESSED.createEvent();
                AnalyticsManager.getInstance(v.getContext()).addTestEvent(model);
            }
        });

        newTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                	String newTabUrl = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB);
                    OttoBus.getInstance().post(new CreateTabEvent(false, newTabUrl));
                }
                AnalyticsModel model = Analytics.EVENT_NEWTAB_PRESSED.createEvent();
                AnalyticsManager.getInstance(getContext()).addTestEvent(model);
            }
        });

        // Turns the bar into a trash target while a deletable quick-nav entry is dragged, and
        // deletes the entry when it is dropped here.
        setOnDragListener(new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Drags whose local state is not a `View` are refused, so this view takes no part
                // in them.
                if (!(event.getLocalState() instanceof View)) {
                    return false;
                }

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        View view = (View) event.getLocalState();
                        // Only deletable entries slide the bar into view and switch it to the
                        // trash look; other drags leave the bar as it is.
                        if (view instanceof GetQuickNav && ((GetQuickNav) view).getQuickNav().isDeleteable()) {
                            show();
                            showTrash();
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        View endedView = (View) event.getLocalState();
                        // Restores the normal overview look only if the drag had switched it to
                        // trash, mirroring the check made at drag start.
                        if (endedView instanceof GetQuickNav && ((GetQuickNav) endedView).getQuickNav().isDeleteable()) {
                            hideTrash();
                        }

                        // On the home page the bar is pushed off screen again at once. This
                        // dereferences `mCurrentTab`, so a tab must have been selected before a
                        // drag ends.
                        if (NativePageUtils.isHomePage(mCurrentTab.getUrl())) {
                            hide(true);
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DROP:
                        // Delete!
                        final View droppedView = (View) event.getLocalState();
                        if (droppedView instanceof GetQuickNav) {
                            final QuickNav entry = ((GetQuickNav) droppedView).getQuickNav();
                            if (entry != null && entry.isDeleteable()) {
                                // The count arrives asynchronously and only feeds the analytics
                                // event. The `removeEntry` call below does not wait for it.
                                QuickStartManager.getInstance(droppedView.getContext()).getCount(new ReceiveListener<Integer>() {
                                    @Override
                                    public void onReceive(Integer count) {
                                        LocalyticsManager.getInstance(droppedView.getContext()).favorites("Deleted", ((GetQuickNav)droppedView).getQuickNav().isDeleteable() ? "System created" : "User Created", ((GetQuickNav)droppedView).getQuickNav().getEntryTitle(), count);
                                        AnalyticsModel model = Analytics.EVENT_FAVORITES.createEvent("Deleted",
                                                ((GetQuickNav)droppedView).getQuickNav().isDeleteable() ? "System created" : "User Created",
                                                        ((GetQuickNav)droppedView).getQuickNav().getEntryTitle(), String.valueOf(count));
                                        AnalyticsManager.getInstance(droppedView.getContext()).addTestEvent(model);
                                    }
                                });
                                QuickStartManager.getInstance(getContext()).removeEntry(entry);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returns true for every drag carrying a `View`, which keeps this view receiving
                // the rest of that drag's events.
                return true;
            }

        });
    }

    public void setWebContentContainer(FrameLayout webContentContainer) {
        this.webContentContainer = webContentContainer;
    }

    /**
     * Height of the inner container from the last measure pass; it is 0 before the first layout.
     */
    public int getContainerHeight() {
        return innerContainer.getMeasuredHeight();
    }

    /**
     * If normal dispatch to children and the listener reports the event unhandled, falls back to
     * this view's own `onDragEvent`.
     */
    @Override
    public boolean dispatchDragEvent(DragEvent event) {
        boolean handled = super.dispatchDragEvent(event);
        if (!handled) {
            handled = this.onDragEvent(event);
        }

        return handled;
    }

    @ReceivesEvent(UpdateTabLayoutEvent.class)
    public void updateTabLayoutEvent(UpdateTabLayoutEvent event) {
        // The mode is stored before the transition is requested, so scroll and tab-created
        // handlers see the new mode even while that transition is still queued.
        isOverviewMode = event.isOverviewMode();
        if (event.isOverviewMode()) {
            showOverview();
        } else {
            hideOverview();
        }
    }

    @ReceivesEvent(TabDestroyedEvent.class)
    public void onTabDestroyed(TabDestroyedEvent event) {
        // With no tabs left, the leave-overview button is removed; otherwise both counters show
        // the current model's count after the destruction.
        if (event.getTabsRemaining() == 0) {
            hideOverviewButton.setVisibility(View.GONE);
        } else {
            if(mCurrentTab != null){
                noOfTabs.setText(String.valueOf(mCurrentTab.getTabModelSelector().getCurrentModel().getCount()));
                currentNumberOfTabsbottomBar.setText(String.valueOf(mCurrentTab.getTabModelSelector().getCurrentModel().getCount()));
            }

        }
        // Logs the closure using `mCurrentTab`'s model count, URL host and incognito flag, skipped
        // when no tab has been selected yet.
        if(mCurrentTab != null) {
            LocalyticsManager.getInstance(getContext()).tabManagement("Tab Closed","User",mCurrentTab.getTabModelSelector().getCurrentModel().getCount(),URLUtils.getHostNameKeepHttp(mCurrentTab.getUrl()),mCurrentTab.isIncognito());

            AnalyticsModel model = Analytics.EVENT_TAB_MANAGEMENT.createEvent("Tab Closed", "User", String.valueOf(mCurrentTab.getTabModelSelector().getCurrentModel().getCount()),
                    mCurrentTab.isIncognito() ? "Private":"Public",
                    URLUtils.getHostNameKeepHttp(mCurrentTab.getUrl()));
            AnalyticsManager.getInstance(getContext()).addTestEvent(model);
        }
    }

    @ReceivesEvent(TabCreatedEvent.class)
    public void onTabCreated(TabCreatedEvent event) {
        // Outside overview mode the button stays gone, because `hideOverview` hides it.
        if (isOverviewMode) {
            hideOverviewButton.setVisibility(View.VISIBLE);
        }
    }

    @ReceivesEvent(CreateTabEvent.class)
    public void onCreateTab(CreateTabEvent event) {
    }

    /**
     * Uses the comprehensive model's count, whereas `onTabDestroyed` uses the current model's
     * plain count.
     */
    public void updateTabCountBottombar(Tab tab) {
        currentNumberOfTabsbottomBar.setText(String.valueOf(tab.getTabModelSelector().getCurrentModel().getComprehensiveModel().getCount()));
    }

    @ReceivesEvent(TabSelectedEvent.class)
    public void onTabSelected(TabSelectedEvent event) {
        // Analytics for the switch use the selector's total tab count across models.
        String urlHost = URLUtils.getHostNameKeepHttp(event.getTab().getUrl());
        LocalyticsManager.getInstance(getContext()).tabManagement("Tab Switched","User", event.getTab().getTabModelSelector().getTotalTabCount(),urlHost,event.getTab().isIncognito());
        AnalyticsModel model = Analytics.EVENT_TAB_MANAGEMENT.createEvent("Tab Switched", "User", String.valueOf(event.getTab().getTabModelSelector().getTotalTabCount()),
                event.getTab().isIncognito() ? "Private":"Public",
                urlHost);
        AnalyticsManager.getInstance(getContext()).addTestEvent(model);

        Tab tab = event.getTab();
        // Becomes the reference tab for navigation filtering, scroll checks, drag end and overview
        // counts.
        this.mCurrentTab = tab;
        this.setButtonState(this.forwardArrow, tab.canGoForward());
        // Star is enabled only for a non-native page with a URL that differs from the homepage
        // setting. A tab sitting on the homepage endpoint therefore gets a gray, unclickable star.
        this.setButtonState(this.starButton, !NativePageUtils.isNativePage(tab.getUrl()) && (tab.getUrl() != null) && !tab.getUrl().equals(SettingsManager.getInstance().readString(SettingDefinition.END_POINT_HOMEPAGE)));
        if (!Features.supportsBonus()) {
            // In share mode the button is enabled only for non-native pages with a URL.
            this.setButtonState(bottomBarAchievements, NativePageUtils.isNativePage(tab.getUrl()) || tab.getUrl() == null ? false : true);
        }
    }

    /**
     * Null until the first `TabSelectedEvent`. It is assigned only in `onTabSelected`.
     */
    Tab mCurrentTab;
    /**
     * Slides the bar with the finger by adjusting this view's `translationY`, kept between 0
     * (fully shown) and the container height (fully hidden).
     */
    @ReceivesEvent(CompositorScrollEvent.class)
    public void onCompositorScroll(CompositorScrollEvent event) {
        boolean isHomePage = false;
        boolean isDailyMotionVideo = false;
        if(mCurrentTab != null) {
            // The home page is detected by its native page type, not by its URL.
            isHomePage = mCurrentTab.getNativePage() instanceof HomeNativePage;
        }

        if(mCurrentTab != null) {
            Uri uri = Uri.parse(mCurrentTab.getUrl());
            // Embedded video pages are recognised when the host contains "dailymotion" and the
            // path contains "embed".
            if (uri.getHost() != null && uri.getHost().contains("dailymotion") && uri.getPath().contains("embed")) {
                isDailyMotionVideo = true;
            }
        }



        // This check runs before the early return below, so on the home page a fully shown bar is
        // hidden immediately even though scrolling is disabled there.
        if (isHomePage && !isOverviewMode && this.getTranslationY() == 0) {
            hide(true);
        }

        // Scroll is disabled in overview mode, while force hidden, on the home page and for embedded dailymotion videos
        if (isOverviewMode || isForceHidden || isHomePage || isDailyMotionVideo) {
            return;
        }

        MotionEvent me = event.getMotionEvent();
        // When the user first touches the screen the location is touched is the origin for the scroll
        // gesture
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = me.getY();
        } else if (me.getAction() == MotionEvent.ACTION_MOVE) {

            // Here we calculate the change from the initial Y position and the current Y position. If this value is positive, the box should move up and if it is negative it should move down.
            float yPos = me.getY();
            // The delta is measured from the previous event, because `lastY` is updated after each
            // move.
            float dY = yPos - lastY;

            // Nothing to do without vertical movement
            if (dY == 0) {
                return;
            }

            // Calculate the translation we should apply to the containing view to simulate scrolling
            float yTranslation = container.getMeasuredHeight();
            // Finger moving up gives a negative `dY` and increases translation, hiding the bar.
            // For example, with a container of 56, translation 10 and `dY` of -20 gives 30; a
            // later `dY` of +50 gives -20, which is clamped to 0.
            float newYTranslationUnbound = this.getTranslationY() - dY;
            float newYTranslation = newYTranslationUnbound;

            if (newYTranslationUnbound > yTranslation) {
                newYTranslation = yTranslation;
            } else if (newYTranslationUnbound < 0) {
                newYTranslation = 0;
            }

            this.setTranslationY(newYTranslation);
            lastY = yPos;

        } else if (me.getAction() == MotionEvent.ACTION_UP) {
            // If the bar is at least half hidden we want to hide it
            float yTranslation = container.getMeasuredHeight();
            // Snaps on release: with a 56 px container the threshold is 28, so translation 30
            // hides the bar and translation 20 shows it fully.
            if (this.getTranslationY() >= yTranslation * 0.5) {
                hide(false);
            } else {
                // Otherwise we want to show it
                show();
            }
        }

    }

    // We store the last y co ordinate when calculating scroll. The first Y co ordinate will determine the magnitude of the gesture.
    private float lastY = 0;

    /**
     * Refreshes forward, star and share button states when the current tab navigates.
     */
    @ReceivesEvent(NavigationEvent.class)
    public void onNavigationEvent(NavigationEvent event) {

        Tab tab = event.getCurrentTab();

        // Don't care if the tab that changed isn't the current one
        if (mCurrentTab == null || !mCurrentTab.equals(tab)) {
            return;
        }

        this.setButtonState(this.forwardArrow, tab.canGoForward());
        // Compared with `onTabSelected`, this also disables the star on the new-tab page. It calls
        // `getUrl().equals` directly, so it expects a non-null URL.
        this.setButtonState(this.starButton, !NativePageUtils.isNewTab(event.getCurrentTab()) && !NativePageUtils.isNativePage(tab.getUrl()) && !event.getCurrentTab().getUrl().equals(SettingsManager.getInstance().readString(SettingDefinition.END_POINT_HOMEPAGE)));
        if (!Features.supportsBonus()) {
            this.setButtonState(bottomBarAchievements, NativePageUtils.isNativePage(tab.getUrl()) || tab.getUrl() == null ? false : true);
        }

    }

    /**
     * Holds at most one pending transition. A request made while animating replaces any earlier
     * queued one, so after a show, hide, show sequence during one animation only the final show
     * runs.
     */
    Animator queuedAnimator = null;

    /**
     * Fades the inner container out and swaps in the overview buttons. Browsing buttons are
     * removed only when the fade ends, so they stay visible while fading.
     */
    public void showOverview() {
        Animator animatorOverviewMode = AnimationFactory.createFadeOutAnimator(innerContainer);
        animatorOverviewMode.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // In trash mode the incognito and leave-overview buttons stay hidden; only the
                // new-tab button, which shows the trash icon, appears.
                if (!isShowingTrash) {
                    incognitoButton.setVisibility(VISIBLE);
                    hideOverviewButton.setVisibility(VISIBLE);
                }

                newTabButton.setVisibility(VISIBLE);
                // Moves the quick-start button with a `FlyToLocationAnimation` built from the
                // container's height.
                FlyToLocationAnimation quickStartAnimation = new FlyToLocationAnimation(showQuickStartButton, container.getMeasuredHeight(), 0, true);
                quickStartAnimation.start();

                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                starButton.setVisibility(View.GONE);
                bottomBarTabs.setVisibility(View.GONE);
                forwardArrow.setVisibility(View.GONE);

                bottomBarAchievements.setVisibility(View.GONE);

                isAnimating = false;

                // Runs the queued transition after this one clears `isAnimating`, so the queued
                // animator starts normally rather than queuing itself again.
                if (BottomBarView.this.queuedAnimator != null) {
                    BottomBarView.this.queuedAnimator.start();
                    BottomBarView.this.queuedAnimator = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        // Queues instead of starting, so two transitions never interleave their visibility
        // changes.
        if (isAnimating) {
            queuedAnimator = animatorOverviewMode;
        } else {
            animatorOverviewMode.start();
        }
    }

    /**
     * Reverse of `showOverview`: browsing buttons reappear and overview buttons go at the start of
     * the fade-in. The new-tab button is removed only at the end.
     */
    public void hideOverview() {

        Animator showOverviewAnimator = AnimationFactory.createFadeInAnimator(innerContainer);
        showOverviewAnimator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                starButton.setVisibility(View.VISIBLE);
                bottomBarTabs.setVisibility(View.VISIBLE);
                forwardArrow.setVisibility(View.VISIBLE);
                showQuickStartButton.setVisibility(View.VISIBLE);
                bottomBarAchievements.setVisibility(View.VISIBLE);

                incognitoButton.setVisibility(View.GONE);
                hideOverviewButton.setVisibility(View.GONE);

                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                newTabButton.setVisibility(View.GONE);

                isAnimating = false;

                if (BottomBarView.this.queuedAnimator != null) {
                    BottomBarView.this.queuedAnimator.start();
                    BottomBarView.this.queuedAnimator = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });


        if (isAnimating) {
            queuedAnimator = showOverviewAnimator;
        } else {
            showOverviewAnimator.start();
        }
    }

    /**
     * `INVISIBLE` keeps the container's layout space, unlike `GONE`.
     */
    public void makeBottombarContainerInvisible() {
        // Hide the main container
        bottomBarMainContainer.setVisibility(View.INVISIBLE);
    }

    public void makeBottombarContainerVisible() {
        // Show the main container
        bottomBarMainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The animated path moves this view, while the immediate path moves `container` by its own
     * height on top of its current translation. Two immediate hides from 0 with a 56 px container
     * therefore leave it at 112.
     */
    public void hide(boolean immediate) {
        if (!immediate) {
            FlyToLocationAnimation animation = new FlyToLocationAnimation(this, container.getMeasuredHeight(),
                    0, true);
            animation.start();
        } else {
            // A height of 0 means no measure pass yet. The move is deferred to the next global
            // layout and runs once, because the listener removes itself.
            if (container.getMeasuredHeight() == 0) {
                // The container has not been measured yet, so hide the bottom bar once layout has completed.
                ViewTreeObserver vto = container.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ObjectAnimator animation = ObjectAnimator.ofFloat(container, "translationY", container.getTranslationY(), container.getMeasuredHeight() + container.getTranslationY()).setDuration(0);
                        animation.start();
                        container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else {
                container.setTranslationY(container.getMeasuredHeight() + container.getTranslationY());
            }
        }
    }

    public void show() {
        show(false);
    }

    /**
     * Visibility is set first so the slide-in can be seen. The immediate path resets only
     * `container`, not this view's translation.
     */
    public void show(boolean immediate) {
        setVisibility(View.VISIBLE);
        if (!immediate) {
            FlyToLocationAnimation animation = new FlyToLocationAnimation(this, 0, 0, true);
            animation.start();
        } else {
            container.setTranslationY(0);
        }
    }

    /**
     * Reads `container`'s translation, which only the immediate `hide`/`show` paths change; the
     * animated paths and scrolling move this view instead.
     */
    public boolean isShowing() {
        return container.getTranslationY() == 0.0f;
    }

    @Override
    public void onRegisteredToBus(int subscriptionId) {
        // Do nothing
    }

    /**
     * Change the UI to look like trash.	
     */
    final void showTrash() {
        this.isShowingTrash = true;
        this.showOverview();
        incognitoButton.setVisibility(View.INVISIBLE);
        hideOverviewButton.setVisibility(View.INVISIBLE);
        newTabButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ntent_icon_trash));
    }

    /**
     * Change the UI to no longer look like trash.
     */
    final void hideTrash() {
        this.isShowingTrash = false;
        this.hideOverview();
        newTabButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ntent_icon_newpage));
    }

    /**
     * Maps enabled to the enabled color and disabled to the disabled color, then applies both tint
     * and clickability.
     */
    final void setButtonState(ImageView button, boolean isEnabled) {
        int green = getResources().getColor(R.color.ntent_view_bottom_bar_button_enabled_color);
        int gray = getResources().getColor(R.color.ntent_view_bottom_bar_button_disabled_color);

        setButtonState(button, isEnabled ? green : gray, isEnabled);
    }

    private void setButtonState(ImageView button, int color, boolean isEnabled) {

        Drawable image = button.getDrawable();
        // Clears any earlier tint before applying the new one. In bonus mode the achievements icon
        // is left untinted and keeps its own colors.
        image.clearColorFilter();
        if (button != bottomBarAchievements || !Features.supportsBonus()) {
            image.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        // Only clickability changes; the button stays enabled and visible.
        button.setClickable(isEnabled);
    }

    @Override
    public void onOverviewModeStartedShowing(boolean showToolbar) {
    	// Requires a selected tab, since `mCurrentTab` is dereferenced without a check.
    	noOfTabs.setText(String.valueOf(mCurrentTab.getTabModelSelector().getCurrentModel().getCount()));
    }

    @Override
    public void onOverviewModeFinishedShowing() {
    }

    @Override
    public void onOverviewModeStartedHiding(boolean showToolbar, boolean delayAnimation) {
    }

    @Override
    public void onOverviewModeFinishedHiding() {
    }

    @Override
    public void onContentOffsetChanged(float offset) {
    }

    @Override
    public void onVisibleContentOffsetChanged(float offset, boolean needsAnimate) {
    }

    @Override
    public void onToggleOverlayVideoMode(boolean isFullscreen) {
        // While set, scroll gestures cannot bring the bar back. Both directions animate this view
        // rather than moving `container`.
        this.isForceHidden = isFullscreen;
        if (isFullscreen) {
            hide(false);
        } else {
            show();
        }
    }



    @Override
    public void onChange() {
    	
    }

    @Override
    public void onNewTabCreated(Tab tab) {
        // Refreshes only the browsing-layout counter.
        updateTabCountBottombar(tab);
    }

    @Override
    public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
        // Both counters switch to the newly selected model's comprehensive count.
        noOfTabs.setText(String.valueOf(newModel.getComprehensiveModel().getCount()));
        currentNumberOfTabsbottomBar.setText(String.valueOf(newModel.getComprehensiveModel().getCount()));
    }

    @Override
    public void onTabStateInitialized() {
    	
    }

    /**
     * Finds the `AddPageView` in the root view once and caches it. This view must be attached to a
     * hierarchy containing that id before any popup method is called.
     */
    public void showAddPagePopup(Tab tab, boolean fullscreen) {
        if (addPageView == null) {
            addPageView = (AddPageView) this.getRootView().findViewById(R.id.addPageView);
        }

        addPageView.show(tab, fullscreen);
    }

    public void hideAddPagePopup() {
        if (addPageView == null) {
            addPageView = (AddPageView) this.getRootView().findViewById(R.id.addPageView);
        }
        addPageView.hide();
    }

    public boolean isAddPageShowing() {
        if (addPageView == null) {
            addPageView = (AddPageView) this.getRootView().findViewById(R.id.addPageView);
        }
        return addPageView.isShowing();
    }
    
    /**
     * Exposes the achievements button, which doubles as the share button when the bonus feature is
     * off.
     */
    public ImageView getAchievementIcon(){
    	return bottomBarAchievements;
    }
}
