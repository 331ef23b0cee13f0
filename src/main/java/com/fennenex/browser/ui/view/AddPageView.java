/*
 * Fills the popup from the tab passed to show() and marks whether that address is already a quick
 * start entry or a bookmark. The quick start entry is looked up at once; the bookmark answer comes
 * later through a callback. Either row's click hides the popup. The tab field is set only by
 * show(), and the view starts hidden, so a row can be tapped only after show().
 */
package com.fennenex.browser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.bookmarks.bookmark.Bookmark;
import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.StartAddEditBookmarkActivity;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.ThreadUtils;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The star's popup: the page's icon, title and address, with rows to bookmark the page or add it
 * to quick start. Each row says when the page is already there. Choosing a row takes the focus
 * from the dimmed overlay behind, which closes it.
 */
public class AddPageView extends LinearLayout {

    private ImageView favicon;
    private TextView title;
    private TextView url;
    private View quickStartRow;
    private View iconBookmark;
    private View iconBookmarkAdded;
    private View iconQuickStart;
    private View iconQuickStartAdded;
    /**
     * The last tab passed to show(); the quick start row builds its intent from it.
     */
    private Tab tab;

    public AddPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // Lets close() give the popup itself the focus while in touch mode.
        setFocusableInTouchMode(true);
        // Attaches the inflated rows to this view, so the lookups below find them as its
        // descendants.
        LayoutInflater.from(getContext()).inflate(R.layout.ntent_view_add_page, this, true);
        favicon = (ImageView) findViewById(R.id.addPageFavicon);
        title = (TextView) findViewById(R.id.addPageTitle);
        url = (TextView) findViewById(R.id.addPageUrl);
        quickStartRow = findViewById(R.id.addPageQuickStart);
        iconBookmark = findViewById(R.id.iconBookmark);
        iconBookmarkAdded = findViewById(R.id.iconBookmarkAlreadyAdded);
        iconQuickStart = findViewById(R.id.iconQuickStart);
        iconQuickStartAdded = findViewById(R.id.iconQuickStartAlreadyAdded);

        findViewById(R.id.addPageBookmarks).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bookmark screen is started by whoever handles this bus event.
                OttoBus.getInstance().post(new StartAddEditBookmarkActivity());
                close();
            }
        });
        quickStartRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the tab stored by the most recent show().
                getContext().startActivity(
                        ApplicationHelper.getBrandHelper().createQuickStartAddPageIntent(tab));
                close();
            }
        });
        // Hidden until show(), so isShowing() is false right after inflation.
        setVisibility(GONE);
    }

    public void show(Tab tab, boolean fullscreen) {
        this.tab = tab;
        title.setText(tab.getTitle());
        url.setText(tab.getUrl());
        // The view is reused across tabs, so a page without an icon gets the default one rather
        // than keeping the last tab's icon.
        if (tab.getFavicon() != null) {
            favicon.setImageBitmap(tab.getFavicon());
        } else {
            favicon.setImageResource(R.drawable.ntent_icon_favicon);
        }

        // Looked up on the calling thread; when an entry exists for this exact url the row is
        // disabled, so the page cannot be added twice.
        boolean inQuickStart = QuickStartManager.getInstance(getContext()).getUrlEntryFromDb(tab.getUrl()) != null;
        iconQuickStart.setVisibility(inQuickStart ? GONE : VISIBLE);
        iconQuickStartAdded.setVisibility(inQuickStart ? VISIBLE : GONE);
        quickStartRow.setEnabled(!inQuickStart);

        // Resets to the not-bookmarked icon first, because the lookup answers later and the
        // previous tab's state must not show meanwhile; the callback then switches to the added
        // icon if a bookmark exists for the url.
        showBookmarked(false);
        BookmarkManager.getInstance(getContext()).getBookmarkFromDb(tab.getUrl(),
                new ThreadUtils.ReceiveListener<Bookmark>() {
                    @Override
                    public void onReceive(Bookmark bookmark) {
                        // A null result means no bookmark is stored for this url.
                        showBookmarked(bookmark != null);
                    }
                });

        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private void showBookmarked(boolean bookmarked) {
        // Exactly one of the two bookmark icons is visible.
        iconBookmark.setVisibility(bookmarked ? GONE : VISIBLE);
        iconBookmarkAdded.setVisibility(bookmarked ? VISIBLE : GONE);
    }

    private void close() {
        // A GONE view cannot take focus, so the focus is taken before hiding; in the reverse order
        // the view that had the focus would keep it.
        requestFocus();
        hide();
    }
}
