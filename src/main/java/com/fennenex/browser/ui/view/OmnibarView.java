package com.fennenex.browser.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.PromptSpeechInputEvent;
import com.fennenex.browser.bus.event.ReloadEvent;
import com.fennenex.browser.bus.event.SearchSuggestionEvent;
import com.fennenex.browser.bus.event.SearchViewFocusEvent;
import com.fennenex.browser.bus.event.ShowAllTabsEvent;
import com.fennenex.browser.bus.event.StopEvent;
import com.fennenex.browser.bus.event.TabSelectedEvent;
import com.fennenex.browser.bus.event.ToggleAppMenuEvent;
import com.fennenex.browser.featureswitcher.BuildFeatureSwitcher;
import com.fennenex.browser.featureswitcher.Features;
import com.fennenex.browser.featureswitcher.suggestions.SuggestionProvider;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.nativepage.NativePageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.chromium.chrome.browser.tab.EmptyTabObserver;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabObserver;
import org.chromium.chrome.browser.widget.ControlContainer;
import org.chromium.content_public.browser.LoadUrlParams;

/**
 * The bar over web pages. It shows the selected tab's address, or its search term for a search
 * page, and the load progress. Typed text is searched or loaded on Enter. The right icon of the
 * field is the microphone (or, while typing, clear); the buttons beside it reload or stop the page,
 * show the tabs and open the overflow menu. While the field has focus over a web page, the tab
 * shows the suggestions page, which lists the provider's suggestions for the typed text. It is also
 * the top control the fullscreen manager moves.
 */
public class OmnibarView extends RelativeLayout implements ControlContainer, EventReceiver {

    private static final int PROGRESS_STARTED = 5;
    private static final int PROGRESS_DONE = 100;

    private SearchAutoComplete searchView;
    private ProgressBar progressBar;
    private TextView reloadButton;
    private Tab tab;
    private final SuggestionProvider provider = BuildFeatureSwitcher.getOmnibarProvider();
    private boolean loading;
    private boolean voiceShown;

    private final TabObserver tabObserver = new EmptyTabObserver() {
        @Override
        public void onPageLoadStarted(Tab t, String url) {
            OmnibarView.this.updateProgress(t, PROGRESS_STARTED);
        }

        @Override
        public void onPageLoadFinished(Tab t) {
            OmnibarView.this.updateProgress(t, PROGRESS_DONE);
        }

        @Override
        public void onPageLoadFailed(Tab t, int errorCode) {
            OmnibarView.this.updateProgress(t, PROGRESS_DONE);
        }

        @Override
        public void onUrlUpdated(Tab t) {
            OmnibarView.this.showTabText(t);
        }

        @Override
        public void onContentChanged(Tab t) {
            OmnibarView.this.showTabText(t);
        }
    };

    public OmnibarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.ntent_view_omnibar, this, true);
        // Lets the bar itself take the focus the field gives up, so clearFocus() really ends
        // editing instead of the window handing the focus straight back to the field.
        setFocusableInTouchMode(true);

        searchView = (SearchAutoComplete) findViewById(R.id.omnibarSearchView);
        progressBar = (ProgressBar) findViewById(R.id.omnibarProgressBar);
        reloadButton = (TextView) findViewById(R.id.omnibarReloadButton);

        findViewById(R.id.overflowMenuButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OttoBus.getInstance().post(new ToggleAppMenuEvent());
            }
        });
        findViewById(R.id.omnibarTabsButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OttoBus.getInstance().post(new ShowAllTabsEvent());
            }
        });
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OttoBus.getInstance().post(loading ? new StopEvent() : new ReloadEvent());
            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter reports its press and its release; only the press launches.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    return launch(v.getText().toString());
                }
                return false;
            }
        });
        searchView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchView.selectAll();
                    if (tab != null && !tab.isNativePage()) {
                        tab.loadUrl(new LoadUrlParams(NativePageUtils.SUGGESTIONS_URL));
                    }
                } else {
                    showTabText(tab);
                }
                updateRightDrawable();
                OttoBus.getInstance().post(new SearchViewFocusEvent(hasFocus));
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRightDrawable();
                if (searchView.isFocused()) {
                    searchForSuggestions(s.toString());
                }
            }
        });
        searchView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_UP && onRightIconTapped(event.getX());
            }
        });

        updateProgress(null, PROGRESS_DONE);
        updateRightDrawable();
        updateOmnibarBackground(false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRegisteredToBus(int handlerCount) {
    }

    /**
     * Follows the selected tab: its address and its loading.
     */
    @ReceivesEvent(TabSelectedEvent.class)
    public void onTabSelected(TabSelectedEvent event) {
        tab = event.getTab();
        updateProgress(tab, PROGRESS_DONE);
        if (tab != null) {
            updateOmnibarBackground(tab.isIncognito());
            tab.addObserver(tabObserver);
            showTabText(tab);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void updateOmnibarBackground(boolean incognito) {
        setBackgroundColor(getResources().getColor(incognito
                ? R.color.ntent_fragment_omnibar_incognito_color : R.color.ntent_homepage_header_color));
        int left = searchView.getPaddingLeft();
        int top = searchView.getPaddingTop();
        int right = searchView.getPaddingRight();
        int bottom = searchView.getPaddingBottom();
        searchView.setBackgroundResource(incognito
                ? R.drawable.ntent_searchbar_homescreen_incognito : R.drawable.ntent_searchbar_homescreen);
        searchView.setPadding(left, top, right, bottom);
    }

    /**
     * While text is being typed the right icon clears it; otherwise it is the microphone (muted
     * without the audio permission), or the search icon where voice search is off.
     */
    public void updateRightDrawable() {
        int icon;
        if (searchView.isFocused() && searchView.getText().length() != 0) {
            icon = R.drawable.ntent_btn_search_x;
            voiceShown = false;
        } else if (Features.supportsVoiceSearch()) {
            icon = SettingsManager.getInstance().readBoolean(SettingDefinition.PERMISSION_AUDIO)
                    ? R.drawable.ntent_mic_omnibar : R.drawable.ntent_ic_mute_omnibar;
            voiceShown = true;
        } else {
            icon = R.drawable.ntent_icon_search;
            voiceShown = false;
        }
        searchView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(icon), null, voiceShown);
    }

    /**
     * Hides the keyboard while the activity is paused and brings it back for a field still being
     * edited when it resumes.
     */
    public void updateSoftKeyboard(boolean paused) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (paused) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        } else if (searchView.hasFocus()) {
            imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void focusSearchBar() {
        show();
        searchView.requestFocus();
    }

    /**
     * Shows the load progress of the tab; at 100 the bar goes and the button reloads instead of
     * stopping.
     */
    public void updateProgress(Tab tab, int percent) {
        if (tab != null && this.tab != null && tab != this.tab) {
            return;
        }
        loading = percent < PROGRESS_DONE;
        progressBar.setProgress(percent);
        progressBar.setVisibility(loading ? VISIBLE : INVISIBLE);
        reloadButton.setText(loading ? R.string.ntent_omnibar_stop : R.string.ntent_omnibar_reload);
    }

    private boolean launch(String text) {
        String term = text.trim();
        if (term.isEmpty()) {
            return false;
        }
        searchView.performFastDismiss();
        OttoBus.getInstance().post(new LaunchURLEvent(getContext(),
                UrlManager.getInstance(getContext()).searchOrLoadUrl(term)));
        return true;
    }

    /**
     * Posts the provider's suggestions for the typed text, for the suggestions page to list, while
     * search suggestions are on.
     */
    private void searchForSuggestions(final String term) {
        if (SettingsManager.getInstance().readBoolean(SettingDefinition.SHOW_SEARCH_SUGGESTIONS)) {
            provider.getSuggestions(getContext(), term, new SuggestionProvider.SuggestionListener() {
                @Override
                public void onSuggestions(List<SuggestionProvider.Suggestion> items) {
                    OttoBus.getInstance().post(new SearchSuggestionEvent(term, items));
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    /**
     * A tap on the right icon: the microphone asks for voice input, clear empties the field. True
     * when the tap was the microphone's, which keeps the field from taking the focus.
     */
    private boolean onRightIconTapped(float x) {
        int iconWidth = searchView.getCompoundDrawables()[2].getBounds().width();
        if (x < searchView.getWidth() - searchView.getPaddingRight() - iconWidth
                || !SettingsManager.getInstance().readBoolean(SettingDefinition.VOICE_SEARCH_ENABLED)) {
            return false;
        }
        if (voiceShown) {
            OttoBus.getInstance().post(new PromptSpeechInputEvent(false, tab != null && tab.isIncognito()));
            return true;
        }
        if (searchView.isFocused()) {
            searchView.getText().clear();
        }
        return false;
    }

    /**
     * Outside editing the field shows the tab's address, the search term of a search page, or
     * nothing for the browser's own pages.
     */
    private void showTabText(Tab t) {
        if (t == null || t != tab || searchView.isFocused()) {
            return;
        }
        String url = t.getUrl();
        String text = url;
        if (url == null || NativePageUtils.isNativePage(url)) {
            text = "";
        } else if (UrlManager.getInstance(getContext()).isSearchQuery(url)) {
            try {
                text = URLDecoder.decode(UrlManager.getInstance(getContext()).getSearchTerm(url), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                text = url;
            }
        }
        searchView.setText(text);
    }
}
