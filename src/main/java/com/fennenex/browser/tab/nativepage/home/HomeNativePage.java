/*
 * Builds and drives the home page shown inside a tab. onInflate looks up the layout's views and
 * wires their listeners: the search box and its right-hand icon, the toolbar buttons, the
 * scroll-driven header collapse, the video-feed category tabs and the TV channel list. It also
 * fills in the tab count and the background. Each edit in the search box goes to
 * searchForSuggestions, whose provider callback posts a bus event and rebuilds the suggestion
 * rows; submitting the text or tapping a row starts a search or a URL load. Scrolling past the
 * header height moves the colored band and calls animateOmnibar, which slides the overflow and
 * tabs buttons aside while createResizeAnimator changes the search box width; scrolling back
 * reverses this. updateVideoFeeds records the requested category and starts a fresh fetcher, and
 * only a response for that category is shown. onInflate must run before the other methods, because
 * they all use the views it finds.
 */
package com.fennenex.browser.tab.nativepage.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.browser.CustomShowcaseView;
import com.fennenex.browser.NtentChromeActivity;
import com.fennenex.browser.R;
import com.fennenex.browser.DailyMotion.DailyMotion;
import com.fennenex.browser.DailyMotion.DailyMotionAdapter;
import com.fennenex.browser.DailyMotion.DailyMotionListener;
import com.fennenex.browser.DailyMotion.Spacing;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.PromptSpeechInputEvent;
import com.fennenex.browser.bus.event.SearchSuggestionEvent;
import com.fennenex.browser.features.homepagelogo.HomepageLogoManager;
import com.fennenex.browser.featureswitcher.BuildFeatureSwitcher;
import com.fennenex.browser.featureswitcher.Features;
import com.fennenex.browser.featureswitcher.suggestions.SuggestionItem;
import com.fennenex.browser.featureswitcher.suggestions.SuggestionProvider;
import com.fennenex.browser.featureswitcher.suggestions.TextImageProvider;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.settings.UserChoiceSetter;
import com.fennenex.browser.tab.nativepage.NativePageUtils;
import com.fennenex.browser.tab.nativepage.NativeTabState;
import com.fennenex.browser.tab.nativepage.NtentNativePage;
import com.fennenex.browser.tvchannels.TvchannelsUnreal;
import com.fennenex.browser.tvchannels.TvchannelsUnrealAdapter;
import com.fennenex.browser.ui.view.HomePageIcon;
import com.fennenex.browser.ui.view.NtentScrollView;
import com.fennenex.browser.ui.view.RegionedImageSpan;
import com.fennenex.browser.ui.view.SearchAutoComplete;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.BitmapUtils;
import com.fennenex.browser.utils.DisplayUtil;
import com.fennenex.browser.utils.QuickstartUtils;
import com.fennenex.browser.utils.StrUtil;
import com.fennenex.browser.utils.URLUtils;
import com.fennenex.browser.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.LargeIconBridge;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelSelectorObserver;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.NavigationEntry;

/**
 * The native home page shown for new tabs.
 */

@SuppressLint("ClickableViewAccessibility")
public abstract class HomeNativePage extends NtentNativePage implements DailyMotionListener {

    /**
     * Created lazily by getDragHandler, so every caller shares one handler per page.
     */
    protected DragHandler dragHandler;
    /**
     * Built in onInflate with this page as its owner; LargeIconCallback calls it for the favicon
     * fallback when a large icon is not usable.
     */
    protected LargeIconManager manager;
    // Favicon helper
    protected LargeIconBridge largeIconBridge;
    /**
     * Released and set to null in destroy, so a second destroy call skips it.
     */
    protected FaviconHelper faviconHelper;
    /**
     * Built once by getLongClickListener and then handed to every caller.
     */
    protected View.OnLongClickListener longClickListener;
    /**
     * Set to true by destroy and not cleared afterwards.
     */
    protected boolean mDestroyed;
    /**
     * The scroll listener compares the scroll offset with this view's measured height to choose
     * between collapsing and expanding, and headerExpanded reads its translationY.
     */
    View header;
    /**
     * onInflate gives this container a minimum height of one and a half times the scroll view's
     * height, so there is content to scroll the header away with.
     */
    ViewGroup homepageContentContainer;
    // The top layout
    private View topBar;
    private View tabsButton;
    /**
     * Back arrow; updateBackground shows it only for a non-incognito tab that can go back to a
     * page that is not native.
     */
    private View backCaretBreadIcon;
    private TextView backTitleTv;
    /**
     * Suggestion source picked by the feature switcher when the page is constructed;
     * searchForSuggestions queries it.
     */
    private SuggestionProvider provider = BuildFeatureSwitcher.getOmnibarProvider();
    /**
     * Resolved once in onInflate, either as the brand gradient or as a flat header color, and
     * applied to coloredTop for non-incognito tabs.
     */
    private Drawable homepageBackground;
    protected Handler uiHandler;
    /**
     * Fetcher for the most recently requested category; updateVideoFeeds replaces it on every
     * call, and the response handler parses with whichever instance is current.
     */
    private DailyMotion dailyMotion;
    /**
     * Category name of the latest request; onDailyMotionResponseReceived drops responses whose
     * channel name differs from it.
     */
    private String videoFeed;
    /**
     * Display size in pixels, read from the resources when onInflate runs.
     */
    protected int screenWidth;
    protected int screenHeight;
    boolean isShowCaseShown = false;
    int i = 1;

    /**
     * Colored band behind the search box. The scroll listener moves it down by getThreshold and
     * changes its alpha, and updateBackground sets its color or drawable.
     */
    View coloredTop;
    SearchAutoComplete searchAutoCompleteTv;
    LinearLayout suggestionsContainer;
    /**
     * Its translationX also serves as state: omnibarExpanded reports true whenever the value is
     * not zero, which is the case after the buttons are slid out by their widths.
     */
    View omnibarOverflowButton;
    View omnibarTabsButton;
    /**
     * Its measured width is the base for createResizeAnimator's target width, and its height is
     * subtracted in getThreshold.
     */
    View omniBarContentContainer;
    TextView numberOfTabsTv;
    private View showTabsButton;
    ImageView homeLogo;

    private View showTabsOverlay;
    private RecyclerView videoFeedRecyclerView;
    /**
     * One feed container per category, each with a label and a marker. The click handlers and
     * onShown keep only one marker visible, with its label black and the other labels gray.
     */
    ViewGroup sportsFeedContainer;
    ViewGroup newsFeedContainer;
    ViewGroup entertainmentFeedContainer;
    ViewGroup musicFeedContainer;
    ViewGroup dailyVideosFeedContainer;
    TextView sportsFeedTV;
    TextView entertainmentFeedTV;
    TextView newsFeedTV;
    TextView musicFeedTV;
    View sportsFeedMarker;
    View newsFeedMarker;
    View entertainmentFeedMarker;
    View musicFeedMarker;
    private ViewGroup tvChannelsContainer;
    private RecyclerView tvChannelsRecyclerView;
    /**
     * The scroll view's first child. Its measured width is passed to the search box's init once
     * the first layout pass is done.
     */
    private View scrollViewChild;
    NtentScrollView scrollView;
    /**
     * Registered only when the selector's tab state is not yet initialized; destroy removes it
     * together with videoFeedObserver.
     */
    private EmptyTabModelSelectorObserver tabCountObserver;
    private EmptyTabModelSelectorObserver videoFeedObserver;

    /**
     * Only hands the arguments to the parent class; no view is looked up here, so view fields stay
     * null until onInflate runs.
     */
    public HomeNativePage(Context context, Tab tab, Map<String, Object> params, NativeTabState state) {
        super(context, tab, params, state);
    }

    /**
     * Runs once the layout from getViewResourceId has been inflated. Every lookup goes through
     * getView(), and later methods rely on the fields set here.
     */
    @Override
    public void onInflate() {
        // A brand gradient wins when the brand helper provides one; otherwise a plain color
        // drawable in the homepage header color is used.
        homepageBackground = ApplicationHelper.getBrandHelper().getHomepageGradient() != null ?
                ApplicationHelper.getBrandHelper().getHomepageGradient() :
                new ColorDrawable(getContext().getResources().getColor(R.color.ntent_homepage_header_color));

        backCaretBreadIcon = getView().findViewById(R.id.backCaretBreadCrumb);
        backTitleTv = (TextView) getView().findViewById(R.id.titleName);

        manager = new LargeIconManager(this);
        // Bound to the last used profile; destroy releases it.
        largeIconBridge = new LargeIconBridge(Profile.getLastUsedProfile());
        faviconHelper = new FaviconHelper();

        uiHandler = new Handler(Looper.getMainLooper());
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        searchAutoCompleteTv = (SearchAutoComplete) getView().findViewById(R.id.omnibarSearchView);
        tabsButton = getView().findViewById(R.id.overflowMenuButton);
        header = getView().findViewById(R.id.header);
        coloredTop = getView().findViewById(R.id.colored_top);
        // omnibarOverflowButton and tabsButton are looked up with the same id, so both refer to
        // the same view.
        omnibarOverflowButton = getView().findViewById(R.id.overflowMenuButton);
        omnibarTabsButton = getView().findViewById(R.id.omnibarTabsButton);
        scrollView = (NtentScrollView) getView().findViewById(R.id.scroll_view);
        omniBarContentContainer = getView().findViewById(R.id.omniBarContentContainer);
        homepageContentContainer = (ViewGroup) getView().findViewById(R.id.homepageContentContainer);
        topBar = getView().findViewById(R.id.top_layout);
        suggestionsContainer = (LinearLayout) getView().findViewById(R.id.nativeSuggestionsContainer);
        showTabsButton = getView().findViewById(R.id.stubOmnibarTabsButton);
        numberOfTabsTv = (TextView) getView().findViewById(R.id.currentNumberOfTabsStubOmnibar);
        homeLogo = (ImageView) getView().findViewById(R.id.homepage_logo);
        videoFeedRecyclerView = (RecyclerView) getView().findViewById(R.id.videoFeedRecyclerView);
        tvChannelsRecyclerView = (RecyclerView) getView().findViewById(R.id.tvChannelsRecyclerView);
        // These casts require the layout to declare these ids as LinearLayout; any other type
        // throws ClassCastException during inflation setup.
        tvChannelsContainer = (LinearLayout) getView().findViewById(R.id.tvChannels);
        newsFeedContainer = (LinearLayout) getView().findViewById(R.id.newsFeed);
        entertainmentFeedContainer = (LinearLayout) getView().findViewById(R.id.entertainmentFeed);
        musicFeedContainer = (LinearLayout) getView().findViewById(R.id.musicFeed);
        sportsFeedContainer = (LinearLayout) getView().findViewById(R.id.sportsFeed);
        dailyVideosFeedContainer = (LinearLayout) getView().findViewById(R.id.dailyVideosFeed);
        newsFeedTV = (TextView) getView().findViewById(R.id.newsFeedTV);
        entertainmentFeedTV = (TextView) getView().findViewById(R.id.entertainmentFeedTV);
        sportsFeedTV = (TextView) getView().findViewById(R.id.sportsFeedTV);
        musicFeedTV = (TextView) getView().findViewById(R.id.musicFeedTV);
        newsFeedMarker = getView().findViewById(R.id.newsFeedMarker);
        entertainmentFeedMarker = getView().findViewById(R.id.entertainmentFeedMarker);
        sportsFeedMarker = getView().findViewById(R.id.sportsFeedMarker);
        musicFeedMarker = getView().findViewById(R.id.musicFeedMarker);
        // Assumes the scroll view already has its content as child 0 at this point.
        scrollViewChild = scrollView.getChildAt(0);
        // The logo manager's bitmap is used when present, otherwise the bundled drawable; onShow
        // repeats this check so a logo that becomes available later appears on the next show.
        final Bitmap logo = HomepageLogoManager.getInstance().getHomepageLogo();
        if (logo != null) {
            homeLogo.setImageBitmap(logo);
        } else {
            homeLogo.setImageResource(R.drawable.ntent_icon_homepage_logo);
        }
        // Returning false leaves the touch unconsumed, so the logo's normal touch handling still
        // runs.
        homeLogo.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        // Goes back in the tab's history when possible; otherwise hides the arrow and loads the
        // default native page that matches the tab's incognito mode.
        backCaretBreadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentTab().canGoBack()) {
                    getCurrentTab().goBack();
                } else {
                    backCaretBreadIcon.setVisibility(View.GONE);
                    getCurrentTab().loadUrl(new LoadUrlParams(NativePageUtils.getDefaultNativePageSafe(getCurrentTab().isIncognito())));
                }
            }
        });

        // Removes itself on the first layout pass, so it runs only once; releases before
        // JELLY_BEAN need the older, deprecated removal method.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        if (getCurrentTab() != null) {

            // Before the tab state is initialized the tab count is not available, so an observer
            // fills it in once initialization finishes; otherwise the comprehensive model's count
            // is shown at once.
            if (!getCurrentTab().getTabModelSelector().isTabStateInitialized()) {
                getCurrentTab().getTabModelSelector().addObserver(tabCountObserver = new EmptyTabModelSelectorObserver() {
                    @Override
                    public void onTabStateInitialized() {
                        int numberOfTabs = getCurrentTab().getTabModelSelector().getCurrentModel().getComprehensiveModel().getCount();
                        numberOfTabsTv.setText(String.valueOf(numberOfTabs));
                    }
                });
            } else {
                int numberOfTabs = getCurrentTab().getTabModelSelector().getCurrentModel().getComprehensiveModel().getCount();
                numberOfTabsTv.setText(String.valueOf(numberOfTabs));
            }

            // With false, the back arrow and colors are decided from the tab's original URL rather
            // than from the previous navigation entry.
            updateBackground(getCurrentTab(), false);
        }

        // Tweak, to fix alignment.
        ((FrameLayout.LayoutParams) suggestionsContainer.getLayoutParams()).topMargin -= 10;

        // Opens the tab switcher through the tab's activity.
        showTabsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NtentChromeActivity) getCurrentTab().getActivity()).showTabSwitcher();

            }
        });

        // The overflow menu, like the bonus and tabs buttons, only acts when the tab's activity is
        // the browser's main activity type.
        getView().findViewById(R.id.stubOverflowMenuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentTab().getActivity() instanceof NtentChromeActivity) {
                    ((NtentChromeActivity) getCurrentTab().getActivity()).getOverflowMenu().show();
                }
            }
        });

        // Without bonus support the button is removed from the layout; with it, a tap opens the
        // bonus page.
        if (!Features.supportsBonus()) {
            getView().findViewById(R.id.stubBonusButton).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.stubBonusButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getCurrentTab().getActivity() instanceof NtentChromeActivity) {
                        ((NtentChromeActivity) getCurrentTab().getActivity()).showBonusPage();
                    }
                }
            });
        }

        // Index 2 of getCompoundDrawables is the right drawable, since the array runs left, top,
        // right, bottom. On ACTION_UP, a tap counts as hitting that icon when its x lies within
        // the icon's width of the right edge; for example, a 600 px wide box with a 48 px icon
        // accepts x from 552. It also requires voice search to be enabled in settings.
        searchAutoCompleteTv.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;

                if (v.getId() == R.id.omnibarSearchView) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        if (event.getX() >= (v.getWidth() - (searchAutoCompleteTv).getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())
                                && SettingsManager.getInstance().readBoolean(SettingDefinition.VOICE_SEARCH_ENABLED)) {

                            // Tap on the right drawable: start voice input or clear the text
                            if (searchAutoCompleteTv.isFocused() && searchAutoCompleteTv.getText().length() == 0) {
                                UserChoiceSetter.setVoiceSearchCancelled(true);
                                speechToText();
                            } else if (searchAutoCompleteTv.isFocused() && searchAutoCompleteTv.getText().length() != 0) {
                                searchAutoCompleteTv.getText().clear();
                                UserChoiceSetter.setVoiceSearchCancelled(true);
                                searchAutoCompleteTv.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(searchAutoCompleteTv, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }
                // Returning false lets the text field still process the touch for focus and cursor
                // placement.
                return false;
            }
        });
        // Only runs with voice search support. Gaining focus picks the icon with
        // updateRightDrawable; losing focus uses updateRightDrawableNoVoice, which shows the plain
        // search icon because the box is no longer focused.
        searchAutoCompleteTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Features.supportsVoiceSearch()) {
                    if (hasFocus) {
                        updateRightDrawable();
                    } else {
                        updateRightDrawableNoVoice();
                    }
                }
            }
        });
        // Waits for the scroll content's first layout so its measured width is known, then
        // initializes the search box once with that width and removes itself.
        scrollViewChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    scrollViewChild.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    scrollViewChild.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                searchAutoCompleteTv.init(scrollViewChild.getMeasuredWidth());
            }
        });

        // Handles the hardware Enter key (IME_NULL) and the Search and Done actions. Empty text
        // returns false, so the default editor handling applies.
        searchAutoCompleteTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    String term = v.getText().toString();
                    if (!TextUtils.isEmpty(term)) {
                        // Text that already begins with FORCED_PREFIX gets the prefix added once
                        // more before the search.
                        if (term.startsWith(TextImageProvider.FORCED_PREFIX)) {
                            //In the rare occurrence of Text that actually starts FORCED_PREFIX
                            term = TextImageProvider.FORCED_PREFIX + term;
                        }

                        // Dismisses the dropdown first, then runs the search tagged with the
                        // NON_CLICKABLE suggestion type value.
                        searchAutoCompleteTv.performFastDismiss();
                        Utils.performSearch(getContext(), term, SuggestionProvider.SuggestionType.NON_CLICKABLE.getValue());
                        handled = true;
                    }
                }

                return handled;
            }
        });

        searchAutoCompleteTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // After every edit, the icon follows emptiness when voice search is supported (mic
            // state for empty text, clear button otherwise). Then suggestions are requested for
            // the whole current text, including an empty string.
            @Override
            public void afterTextChanged(Editable editable) {

                String term = editable.toString();
                if (Features.supportsVoiceSearch()) {
                    if (editable.length() == 0) {
                        updateRightDrawable();
                    } else {
                        updateRightDrawableNoVoice();
                    }
                }
                searchForSuggestions(term);
            }

        });

        // Listens for clicks on the right compound button region. Only a click whose reported x is
        // below 80, with voice search enabled, clears the text, refocuses the box and shows the
        // keyboard.
        searchAutoCompleteTv.addOnCompoundButtonClickedListener(new RegionedImageSpan.RegionClickListener() {

            @Override
            public void onRegionClick(int x, int y) {

                if (x < 80 && SettingsManager.getInstance().readBoolean(SettingDefinition.VOICE_SEARCH_ENABLED)) {
                    searchAutoCompleteTv.getText().clear();
                    UserChoiceSetter.setVoiceSearchCancelled(true);
                    searchAutoCompleteTv.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchAutoCompleteTv, InputMethodManager.SHOW_IMPLICIT);
                }

            }
        }, SearchAutoComplete.CompoundButtonPosition.RIGHT);


        // Collapses when the scroll offset reaches the header height and expands below it. Both
        // branches return early unless the state actually changes: collapsing proceeds only while
        // the header is at rest or the buttons are slid out, and expanding only while the header
        // is moved and the buttons are slid out.
        scrollView.setOnScrollListener(new NtentScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(NtentScrollView scrollView, int x, int y, int oldx, int oldy) {
                boolean headerWasExpanded = headerExpanded();
                float alpha, translationY;

                final float PERCENTAGE = 0.5F;
                final int translationYRange = getThreshold();

                // Collapse example: with a 400 px header and y = 400, fraction is 0, so alpha is 0
                // and coloredTop keeps alpha 1. The band moves down by the full threshold and the
                // header moves up by half of it.
                if (header.getMeasuredHeight() <= y) { //scrolling down (collapsing)
                    if (!headerWasExpanded && !omnibarExpanded()) {
                        return;
                    }
                    translationY = translationYRange;
                    final float fraction = (float) (header.getMeasuredHeight() - y) / header.getMeasuredHeight();
                    alpha = Math.min(PERCENTAGE, fraction) * 2;

                    animateOmnibar(true);
                } else { //scrolling up
                    if (headerWasExpanded || !omnibarExpanded()) {
                        return;
                    }

                    // Expand example: with a 400 px header and y = 100, fraction is 0.25 and alpha
                    // is 0.5, giving coloredTop alpha 0.5. At y = 300, fraction 0.75 is capped at
                    // 0.5, so alpha is 1 and coloredTop becomes fully transparent.
                    translationY = 0.0F;
                    final float fraction = (float) y / header.getMeasuredHeight();
                    alpha = Math.min(PERCENTAGE, fraction) * 2;

                    animateOmnibar(false);
                }

                coloredTop.setTranslationY(translationY);
                header.setTranslationY(-translationY * PERCENTAGE);
                coloredTop.setAlpha(1 - alpha);

            }
        });

        // Opens the tabs page when the activity is the browser's main activity type.
        omnibarTabsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentTab().getActivity() instanceof NtentChromeActivity) {
                    ((NtentChromeActivity) getCurrentTab().getActivity()).showTabsPage();
                }
            }
        });

        // Runs once after the first layout. For example, a scroll view measured at 1200 px makes
        // the content at least 1800 px tall; integer division means 1201 gives 1801.
        homepageContentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    homepageContentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    homepageContentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int height = scrollView.getMeasuredHeight();
                homepageContentContainer.setMinimumHeight(height + (scrollView.getMeasuredHeight() / 2));
            }
        });

        // With voice support the right icon is set at once. The first-run showcase for the mic
        // appears only if its anchor view exists, and the setting is cleared right after, so it is
        // shown a single time.
        if (Features.supportsVoiceSearch()) {
            updateRightDrawable();
            if (SettingsManager.getInstance().readBoolean(SettingDefinition.VOICE_FIRST_TIME_SHOWCASE_NEVER_SHOWN)) {
                if (getView().findViewById(R.id.custom_view_for_mic_ShowCase) != null) {
                    showCase(getView().findViewById(R.id.custom_view_for_mic_ShowCase));
                    SettingsManager.getInstance().getSetting(SettingDefinition.VOICE_FIRST_TIME_SHOWCASE_NEVER_SHOWN).set(false);
                }
            }
        } else {
            updateRightDrawableNoVoice();
        }

        // Only the selector's current tab loads the entertainment feed during inflation; a page in
        // a background tab waits for onShown. If tab state is not ready yet, the observer does the
        // same check once it is.
        if (Features.supportsVideoFeeds()) {

            if (videoFeedRecyclerView != null) {
                videoFeedRecyclerView.addItemDecoration(new Spacing(0));
            }

            if (getCurrentTab().getTabModelSelector().isTabStateInitialized()) {
                if (getCurrentTab().equals(getCurrentTab().getTabModelSelector().getCurrentTab())) {
                    entertainmentFeedMarker.setVisibility(View.VISIBLE);
                    entertainmentFeedTV.setTextColor(Color.BLACK);
                    updateVideoFeeds("entertainment");
                }
            } else {
                getCurrentTab().getTabModelSelector().addObserver(videoFeedObserver = new EmptyTabModelSelectorObserver() {
                    @Override
                    public void onTabStateInitialized() {
                        if (getCurrentTab().equals(getCurrentTab().getTabModelSelector().getCurrentTab())) {
                            entertainmentFeedMarker.setVisibility(View.VISIBLE);
                            entertainmentFeedTV.setTextColor(Color.BLACK);
                            updateVideoFeeds("entertainment");
                        }
                    }
                });
            }

            // Each of the four category handlers makes its own marker visible and its label black,
            // hides the other three markers, grays their labels and fetches that category. The
            // names passed on are "news", "entertainment", "music" and "sport".
            newsFeedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newsFeedMarker.setVisibility(View.VISIBLE);
                    newsFeedTV.setTextColor(Color.BLACK);

                    entertainmentFeedMarker.setVisibility(View.INVISIBLE);
                    sportsFeedMarker.setVisibility(View.INVISIBLE);
                    musicFeedMarker.setVisibility(View.INVISIBLE);

                    entertainmentFeedTV.setTextColor(Color.GRAY);
                    sportsFeedTV.setTextColor(Color.GRAY);
                    musicFeedTV.setTextColor(Color.GRAY);

                    updateVideoFeeds("news");
                }
            });

            entertainmentFeedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    entertainmentFeedMarker.setVisibility(View.VISIBLE);
                    entertainmentFeedTV.setTextColor(Color.BLACK);

                    newsFeedMarker.setVisibility(View.INVISIBLE);
                    sportsFeedMarker.setVisibility(View.INVISIBLE);
                    musicFeedMarker.setVisibility(View.INVISIBLE);

                    newsFeedTV.setTextColor(Color.GRAY);
                    sportsFeedTV.setTextColor(Color.GRAY);
                    musicFeedTV.setTextColor(Color.GRAY);

                    updateVideoFeeds("entertainment");
                }
            });

            musicFeedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    musicFeedMarker.setVisibility(View.VISIBLE);
                    musicFeedTV.setTextColor(Color.BLACK);

                    newsFeedMarker.setVisibility(View.INVISIBLE);
                    sportsFeedMarker.setVisibility(View.INVISIBLE);
                    entertainmentFeedMarker.setVisibility(View.INVISIBLE);

                    entertainmentFeedTV.setTextColor(Color.GRAY);
                    sportsFeedTV.setTextColor(Color.GRAY);
                    newsFeedTV.setTextColor(Color.GRAY);

                    updateVideoFeeds("music");
                }
            });

            sportsFeedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sportsFeedMarker.setVisibility(View.VISIBLE);
                    sportsFeedTV.setTextColor(Color.BLACK);

                    newsFeedMarker.setVisibility(View.INVISIBLE);
                    musicFeedMarker.setVisibility(View.INVISIBLE);
                    entertainmentFeedMarker.setVisibility(View.INVISIBLE);

                    entertainmentFeedTV.setTextColor(Color.GRAY);
                    musicFeedTV.setTextColor(Color.GRAY);
                    newsFeedTV.setTextColor(Color.GRAY);


                    updateVideoFeeds("sport");
                }
            });

        } else {
            // Without video-feed support the whole feed section is removed from the layout.
            dailyVideosFeedContainer.setVisibility(View.GONE);
        }

        // Builds a horizontal list from the channel feed of the TvchannelsUnreal singleton, with
        // Spacing(20) between items; without the feature the section is hidden.
        if (Features.supportsTvChannelsUnreal()) {
            if (tvChannelsRecyclerView != null) {
                tvChannelsRecyclerView.addItemDecoration(new Spacing(20));
            }

            ArrayList data = TvchannelsUnreal.getInstance(getContext()).getChannelsFeed();

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            tvChannelsRecyclerView.setLayoutManager(layoutManager);
            tvChannelsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            TvchannelsUnrealAdapter adapter = new TvchannelsUnrealAdapter(getContext(), data);
            tvChannelsRecyclerView.setAdapter(adapter);
        } else {
            tvChannelsContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Content changes refresh the back arrow and colors from the tab's original URL.
     */
    @Override
    public void onContentChanged(Tab tab) {
        super.onContentChanged(tab);
        updateBackground(tab, false);
    }

    /**
     * Built once and then reused. For a TextView it starts with CENTER_HORIZONTAL and switches to
     * LEFT if any line's bounds contain the view's own getX and getY position, then applies that
     * gravity. Returning false leaves the long click unconsumed, so other long-click handling
     * still runs.
     */
    protected View.OnLongClickListener getLongClickListener() {
        if (longClickListener == null) {
            longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    int align = 0;

                    if (view instanceof TextView) {
                        align = Gravity.CENTER_HORIZONTAL;
                        TextView textView = (TextView) view;
                        Rect textBounds = new Rect();
                        for (int i = 0, N = textView.getLineCount(); i < N; i++) {
                            textView.getLineBounds(i, textBounds);
                            if (textBounds.contains((int) textView.getX(), (int) textView.getY())) {
                                align = Gravity.LEFT;
                                break;
                            }
                        }

                        if (align != 0) {
                            textView.setGravity(align);
                        }
                    }

                    return false;
                }
            };
        }
        return longClickListener;
    }

    /**
     * Lazily creates the single DragHandler for this page, bound to it.
     */
    protected View.OnDragListener getDragHandler() {
        if (dragHandler == null) {
            dragHandler = new DragHandler(this);
        }
        return dragHandler;
    }

    /**
     * Used when voice input is off or the box loses focus: the clear button appears only for a
     * focused box with text, and the search icon otherwise.
     */
    final void updateRightDrawableNoVoice() {

        if (searchAutoCompleteTv.isFocused() && searchAutoCompleteTv.getText().length() != 0) {
            searchAutoCompleteTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ntent_btn_search_x), null, false);
        } else {
            searchAutoCompleteTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ntent_icon_search), null, false);
        }

    }


    /**
     * Focused and empty shows the mic, or the mute icon when the audio permission setting is
     * false; focused with text shows the clear button; unfocused shows mic or mute whatever the
     * text.
     */
    public void updateRightDrawable() {
        if (searchAutoCompleteTv.isFocused()) {
            if (searchAutoCompleteTv.getText().length() == 0) {
                if (SettingsManager.getInstance().readBoolean(SettingDefinition.PERMISSION_AUDIO)) {
                    searchAutoCompleteTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ntent_mic_omnibar), null, true);
                } else {
                    searchAutoCompleteTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ntent_ic_mute_omnibar), null, true);
                }
            } else {
                searchAutoCompleteTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ntent_btn_search_x), null, false);
            }
        } else {
            if (SettingsManager.getInstance().readBoolean(SettingDefinition.PERMISSION_AUDIO)) {
                searchAutoCompleteTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ntent_mic_omnibar), null, true);
            } else {
                searchAutoCompleteTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ntent_ic_mute_omnibar), null, true);
            }
        }

    }

    /**
     * Does nothing when the suggestions setting is off. On results it posts a
     * SearchSuggestionEvent with the term and items, then rebuilds the rows. Errors are ignored,
     * so the rows from the last successful response stay on screen.
     */
    final void searchForSuggestions(String term) {
        if (SettingsManager.getInstance().readBoolean(SettingDefinition.SHOW_SEARCH_SUGGESTIONS))
            provider.getSuggestions(getContext(), term, new SuggestionProvider.SuggestionListener() {
                @Override
                public void onSuggestions(List<SuggestionProvider.Suggestion> items) {
                    OttoBus.getInstance().post(new SearchSuggestionEvent(term, items));
                    showSuggestions(items);
                }

                @Override
                public void onError(String error) {
                }
            });
    }

    /**
     * Lists the suggestions under the search box (none for null); a tap searches or loads one.
     */
    private void showSuggestions(List<SuggestionProvider.Suggestion> items) {
        // Clearing first keeps rows from one response from piling up under the next; null items
        // leave the container empty.
        suggestionsContainer.removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            final SuggestionProvider.Suggestion suggestion = items.get(i);
            // Each suggestion inflates its own row, given its position in the list.
            View row = suggestion.inflateView(LayoutInflater.from(getContext()), null, suggestionsContainer, i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap dismisses the dropdown, then turns the suggestion name into a search
                    // or a URL load and posts it as a LaunchURLEvent.
                    searchAutoCompleteTv.performFastDismiss();
                    OttoBus.getInstance().post(new LaunchURLEvent(getContext(),
                            UrlManager.getInstance(getContext()).searchOrLoadUrl(suggestion.getSuggestionName())));
                }
            });
            suggestionsContainer.addView(row);
        }
    }

    /**
     * Only when the shown tab is this page's tab: resets the feed selection to entertainment and
     * fetches it again, which is how background tabs get their first feed.
     */
    @Override
    public void onShown(Tab tab) {
        if (getCurrentTab() != null) {
            if (getCurrentTab().equals(tab)) {
                if (Features.supportsVideoFeeds()) {

                    entertainmentFeedMarker.setVisibility(View.VISIBLE);
                    entertainmentFeedTV.setTextColor(Color.BLACK);

                    musicFeedMarker.setVisibility(View.INVISIBLE);
                    sportsFeedMarker.setVisibility(View.INVISIBLE);
                    newsFeedMarker.setVisibility(View.INVISIBLE);

                    musicFeedTV.setTextColor(Color.GRAY);
                    sportsFeedTV.setTextColor(Color.GRAY);
                    newsFeedTV.setTextColor(Color.GRAY);

                    updateVideoFeeds("entertainment");

                }

            }
        }
    }


    /**
     * Refreshes the logo, then the background from the previous navigation entry, the thumbnail,
     * the tab count and, with voice support, the right icon.
     */
    @Override
    protected void onShow() {

        final Bitmap logo = HomepageLogoManager.getInstance().getHomepageLogo();
        if (logo != null) {
            homeLogo.setImageBitmap(logo);
        } else {
            homeLogo.setImageResource(R.drawable.ntent_icon_homepage_logo);
        }
        if (getCurrentTab() != null) {
            updateBackground(getCurrentTab(), true);
        }

        // Force the tab's thumbnail to be re-captured for the tab.
        invalidateThumbnail();

        int numberOfTabs = getCurrentTab().getTabModelSelector().getCurrentModel().getComprehensiveModel().getCount();
        numberOfTabsTv.setText(String.valueOf(numberOfTabs));

        if (Features.supportsVoiceSearch()) {
            updateRightDrawable();
        }

    }

    /**
     * Reads the entry just before the last committed one; for example, a last committed index of 3
     * reads entry 2. Returns null for a null tab or when no entry comes back.
     */
    private String getLastNavigationUrl(Tab tab) {
        String lastUrl = null;
        if (tab != null) {
            final int currentIndex = tab.getWebContents().getNavigationController().getLastCommittedEntryIndex();
            NavigationEntry item = tab.getWebContents().getNavigationController().getEntryAtIndex(currentIndex - 1);
            if (item != null) {
                lastUrl = item.mUrl;
            }

        }
        return lastUrl;
    }

    /**
     * useLastNavigation selects the previous entry's URL rather than the tab's original URL. The
     * back arrow shows only for a non-incognito tab that can go back and whose URL is not a native
     * page. Incognito tabs get the incognito color and search bar; others get homepageBackground.
     */
    public void updateBackground(Tab tab, boolean useLastNavigation) {
        final String url = useLastNavigation ? getLastNavigationUrl(tab) : tab.getOriginalUrl();

        if (!tab.isIncognito() && tab.canGoBack() && !NativePageUtils.isNativePage(url)) {
            backCaretBreadIcon.setVisibility(View.VISIBLE);
        } else {
            backCaretBreadIcon.setVisibility(View.GONE);
        }


        if (tab.isIncognito()) {
            topBar.setBackground(null);
            coloredTop.setBackgroundColor(getContext().getResources().getColor(R.color.ntent_fragment_omnibar_incognito_color));
            searchAutoCompleteTv.setBackground(getContext().getResources().getDrawable(R.drawable.ntent_searchbar_homescreen_incognito));

        } else {
            topBar.setBackground(null);
            coloredTop.setBackground(homepageBackground);
            searchAutoCompleteTv.setBackground(getContext().getResources().getDrawable(R.drawable.ntent_searchbar_homescreen));
        }
    }

    /**
     * Distance the colored band moves while collapsed; for example, a 300 px band and a 100 px
     * omnibar give 200 px.
     */
    final int getThreshold() {
        return coloredTop.getMeasuredHeight() - omniBarContentContainer.getMeasuredHeight();
    }

    /**
     * Moves the omnibar container up by a fraction of half its height; for example, 120 px at
     * fraction 0.5 gives 30 px up.
     */
    private void animateOmnibar(float fraction) {
        final int translationYRange = omniBarContentContainer.getMeasuredHeight() / 2;
        int translateY = (int) (translationYRange * fraction);
        omniBarContentContainer.setTranslationY(-1 * translateY);
    }

    /**
     * @return A new LinearLayout row in the parent ViewGroup.
     */
    protected LinearLayout getNewRow(ViewGroup parent) {
        // The row fills the parent's width, wraps its content's height and is appended after the
        // parent's existing children.
        final LinearLayout newRow = new LinearLayout(getContext());
        parent.addView(newRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return newRow;
    }

    @Override
    protected int getViewResourceId() {
        // Layout that is inflated for this page and searched by onInflate.
        return R.layout.ntent_layout_home_page;
    }


    /**
     * The parent class is destroyed first. Bridge and helper are set to null after release, so
     * repeated calls skip them, and both tab-selector observers are removed from the current tab's
     * selector.
     */
    @Override
    public void destroy() {
        super.destroy();
        mDestroyed = true;
        // Clean up all our resources.
        if (largeIconBridge != null) {
            largeIconBridge.destroy();
            largeIconBridge = null;
        }

        if (faviconHelper != null) {
            faviconHelper.destroy();
            faviconHelper = null;
        }
        // Observers still waiting for the tab state are released with the page.
        if (getCurrentTab() != null) {
            getCurrentTab().getTabModelSelector().removeObserver(tabCountObserver);
            getCurrentTab().getTabModelSelector().removeObserver(videoFeedObserver);
        }

        String.format("onDestroy() %s isAlive %b isCurrntTabNativePAge %b", toString(), isAlive(), null);

    }

    /**
     * Returns true when the back press was used here. When the header is moved and the box is
     * empty, a scrolled page smooth-scrolls to the header height, and a page at the top returns
     * false. Text in the box is cleared instead. While the header is at rest, the press is not
     * handled.
     */
    @Override
    public boolean handleBackPressed() {
        if (!headerExpanded()) {
            if (StrUtil.safeEmpty(searchAutoCompleteTv.getText().toString())) {
                if (scrollView.getScrollY() > 0) {
                    scrollView.smoothScrollTo(0, header.getMeasuredHeight());
                } else {
                    return false;
                }
            } else {
                searchAutoCompleteTv.setText(null);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Any non-zero translationX counts, including the partial values seen while the slide
     * animation is running.
     */
    final boolean omnibarExpanded() {
        return omnibarOverflowButton.getTranslationX() != 0.0F;
    }

    /**
     * Places the overflow button one width to the right and the tabs button both widths to the
     * right before making them visible, so they appear already slid out. For example, widths of 48
     * and 56 give 48 and 104.
     */
    private void setButtonsVisibleAndTranslation() {
        omnibarOverflowButton.setTranslationX(omnibarOverflowButton.getMeasuredWidth());
        omnibarTabsButton.setTranslationX(omnibarTabsButton.getMeasuredWidth() + omnibarOverflowButton.getMeasuredWidth());
        omnibarOverflowButton.setVisibility(View.VISIBLE);
        omnibarTabsButton.setVisibility(View.VISIBLE);
    }

    private boolean headerExpanded() {
        return header.getTranslationY() == 0.0F;
    }

    /**
     * Buttons still invisible are first placed at their slid-out offsets. The call returns early
     * when the overflow button's offset already matches the requested state. Below JELLY_BEAN_MR1
     * nothing is animated.
     */
    private void animateOmnibar(boolean shouldResize) {
        if (omnibarOverflowButton.getVisibility() == View.INVISIBLE) {
            setButtonsVisibleAndTranslation();
        }

        if ((omnibarOverflowButton.getTranslationX() == omnibarOverflowButton.getMeasuredWidth()) == shouldResize) {
            return;
        }

        // true slides both buttons out from 0 and widens the search box; false slides them back to
        // 0 from wherever they are and narrows it.
        if (shouldResize) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                ObjectAnimator.ofFloat(omnibarOverflowButton, "translationX", 0.0F, omnibarOverflowButton.getMeasuredWidth()).start();
                ObjectAnimator.ofFloat(omnibarTabsButton, "translationX", 0.0F, omnibarTabsButton.getMeasuredWidth() + omnibarOverflowButton.getMeasuredWidth()).start();
                createResizeAnimator(true).start();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                ObjectAnimator.ofFloat(omnibarOverflowButton, "translationX", omnibarOverflowButton.getTranslationX(), 0.0F).start();
                ObjectAnimator.ofFloat(omnibarTabsButton, "translationX", omnibarTabsButton.getTranslationX(), 0.0F).start();
                createResizeAnimator(false).start();
            }

        }
    }

    /**
     * Target width when expanded is the container width minus twice the start padding; otherwise
     * the overflow button's width and one padding are subtracted. For example, a 700 px container,
     * 16 px padding and a 48 px button give 668 or 636. The animator starts from the box's current
     * measured width.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Animator createResizeAnimator(final boolean isExpanded) {
        int desiredWidth = (omniBarContentContainer.getMeasuredWidth() - (isExpanded ? searchAutoCompleteTv.getPaddingStart() << 1 : omnibarOverflowButton.getMeasuredWidth() + searchAutoCompleteTv.getPaddingStart()));
        ValueAnimator resize = ValueAnimator.ofInt(searchAutoCompleteTv.getMeasuredWidth(), desiredWidth);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchAutoCompleteTv.getLayoutParams();
        resize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each frame writes the animated width into the shared layout params and reapplies
                // them so the box is measured again.
                layoutParams.width = (Integer) animator.getAnimatedValue();
                searchAutoCompleteTv.setLayoutParams(layoutParams);
            }
        });
        resize.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After narrowing, the search box is initialized again with its new measured width
                // on the next layout pass, and the listener then removes itself.
                if (!isExpanded) {
                    //The layout has probably changed, so we need to re-adjust the search bar's padding.
                    scrollViewChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        @SuppressWarnings("deprecation")
                        public void onGlobalLayout() {
                            searchAutoCompleteTv.init(searchAutoCompleteTv.getMeasuredWidth());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                scrollViewChild.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                scrollViewChild.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return resize;
    }

    @Override
    public String getTitle() {
        // The title is a single space.
        return " ";
    }

    @Override
    public String getUrl() {
        // URL and host both report the new-tab endpoint read from settings.
        return SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB);
    }

    @Override
    public String getHost() {
        return SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB);
    }

    /**
     * @return The dimension of the homepage icon.
     */
    protected int getIconDimension() {
        return QuickstartUtils.getHomepageIconSize(getContext());
    }

    public void showCase(View viewToHighlight) {
        // The showcase appears with no delay and 10 units of shape padding; the target stays
        // touchable, and a touch on the target or anywhere else dismisses it.
        new CustomShowcaseView.Builder(getContext())
                .setTarget(viewToHighlight)
                .setTitleText(R.string.voice_showcase_tv_title)
                .setContentText(R.string.voice_showcase_tv_content)
                .setDelay(0)
                .setShapePadding(10)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setDismissOnTouch(true)
                .show();
    }

    /**
     * Each call replaces dailyMotion. Only a response for the category asked for last is shown.
     */
    public void updateVideoFeeds(String channel) {
        // Recorded before the fetch starts, so the response check compares against the newest
        // request; a "news" response that arrives after a tap on music is dropped because "news"
        // is not "music".
        videoFeed = channel;
        dailyMotion = new DailyMotion(getContext(), this, channel);
        dailyMotion.fetchDailymotionEndPoint();
    }

    /**
     * Parses with the current fetcher and builds a fresh adapter. Null data hides the list;
     * otherwise the list is shown with a new horizontal layout manager and item animator on each
     * response.
     */
    @Override
    public void onDailyMotionResponseReceived(String response, String channelName) {
        if (!channelName.equals(videoFeed)) {
            return;
        }
        ArrayList data = dailyMotion.parseDailyMotionJson(response);
        DailyMotionAdapter adapter = new DailyMotionAdapter(getContext(), data, channelName);

        if (data != null) {
            videoFeedRecyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            videoFeedRecyclerView.setLayoutManager(layoutManager);
            videoFeedRecyclerView.setItemAnimator(new DefaultItemAnimator());
            videoFeedRecyclerView.setAdapter(adapter);
        } else {
            videoFeedRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for voice input, for a search from the home page.
     */
    final void speechToText() {
        // Posts the voice-input request with true and the tab's incognito flag.
        OttoBus.getInstance().post(new PromptSpeechInputEvent(true, getCurrentTab().isIncognito()));
    }

    /**
     * Puts a site's large icon on its tile and keeps it in the shared cache. Without a usable one
     * the tile gets the stored favicon, and without that its letter.
     */
    public static class LargeIconCallback implements LargeIconBridge.LargeIconCallback {
        /**
         * The page supplies the icon manager, the icon size and the context for rounding.
         */
        private final HomeNativePage page;
        private final String url;
        private final HomePageIcon icon;

        public LargeIconCallback(HomeNativePage page, String url, HomePageIcon icon) {
            this.page = page;
            this.url = url;
            this.icon = icon;
        }

        /**
         * A usable large icon is cached under the full URL together with its fallback color.
         * Otherwise the manager is asked for a favicon at the page's icon size, and a usable one
         * is cached under the host key with -1 as its color. The two paths therefore store entries
         * under different keys.
         */
        @Override
        public void onLargeIconAvailable(Bitmap bitmap, int fallbackColor) {
            if (isUsable(bitmap)) {
                BitmapUtils.getBitmapCache().put(url, new Pair<>(bitmap, fallbackColor));
                icon.setup(rounded(bitmap));
                return;
            }
            page.manager.getLargeIcon(url, page.getIconDimension(), new FaviconHelper.FaviconImageCallback() {
                @Override
                public void onFaviconAvailable(Bitmap favicon, String iconUrl) {
                    if (isUsable(favicon)) {
                        BitmapUtils.getBitmapCache().put(URLUtils.getHostNameKeepHttp(url), new Pair<>(favicon, -1));
                        icon.setup(rounded(favicon));
                    } else {
                        // Neither icon was usable, so the tile is set up with null.
                        icon.setup(null);
                    }
                }
            });
        }

        /**
         * Blank icons and icons under the size threshold are not shown.
         */
        private boolean isUsable(Bitmap bitmap) {
            // Either side reaching the threshold is enough, so a wide but short bitmap still
            // passes.
            return bitmap != null && !DisplayUtil.bitmapIsTransparent(bitmap)
                    && (bitmap.getWidth() >= QuickstartUtils.ICON_THRESHOLD || bitmap.getHeight() >= QuickstartUtils.ICON_THRESHOLD);
        }

        /**
         * Converts the corner radius from dp to pixels with the display density and rounds it; for
         * instance, 4 dp at density 2.5 gives 10 px. Anti-aliasing and bitmap filtering smooth the
         * scaled, rounded image.
         */
        private Drawable rounded(Bitmap bitmap) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(page.getContext().getResources(), bitmap);
            drawable.setCornerRadius(Math.round(QuickstartUtils.ICON_CORNER_RADIUS_DP * page.getContext().getResources().getDisplayMetrics().density));
            drawable.setAntiAlias(true);
            drawable.setFilterBitmap(true);
            return drawable;
        }
    }
}
