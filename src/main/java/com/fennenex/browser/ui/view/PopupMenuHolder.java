/*
 * Shows an overflow menu inside a parent FrameLayout given by setParentView, which must be set
 * before togglePopupMenu or dismiss runs. The menu layout is inflated into this holder, and one
 * text row is built for each PopupMenuEntry and wired to that entry's click handler. An opening
 * toggle adds the holder to the parent and scales the menu in, while a toggle with a non-empty
 * parent scales it out. Bus events supply the current tab and the overview mode that toggling
 * reads.
 */
package com.fennenex.browser.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.animation.AnimationFactory;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.ReceivesEvent;
import com.fennenex.browser.bus.event.TabSelectedEvent;
import com.fennenex.browser.bus.event.UpdateTabLayoutEvent;
import com.fennenex.browser.popupmenu.PopupBaseImpl;
import com.fennenex.browser.popupmenu.PopupManager;
import com.fennenex.browser.popupmenu.PopupMenuEntry;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.tab.Tab;

public class PopupMenuHolder extends FrameLayout implements EventReceiver {
	@SuppressWarnings("unused")
	private static final String POPUP_MENU_NAME_BOOKMARKS = "bookmarks";
	@SuppressWarnings("unused")
	private static final String POPUP_MENU_NAME_SETTINGS = "settings";
	private static final String POPUP_MENU_NAME_REQUEST_DESKTOP = "request";
	private static final String POPUP_MENU_NAME_SHARE = "share";
	private static final String POPUP_MENU_NAME_HISTORY = "searchhistory";
	
	FrameLayout mParent;

    private View mPopupMenu;
    private View mPopupMenuShareRow;
    private View mBackgroundView;
    private View mOverflowButton;

    private boolean isOverviewMode = false;

    private List<PopupMenuEntry> entryList = new ArrayList<>();

    public PopupMenuHolder(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PopupMenuHolder(Context context) {
        super(context);
        addBackgroundView();
    }

    public void setParentView(FrameLayout parent) {
    	this.mParent = parent;
    }
    
    public List<PopupMenuEntry> getEntryList() {
        return entryList;
    }

    public void togglePopupMenu() {
    	if (isOverviewMode) {
    		dismiss();
    	} else {
            // scaleIn adds this holder to the parent and dismiss empties it, so a non-empty parent
            // is taken as an open menu that this toggle should close.
            boolean shouldClear = mParent.getChildCount() > 0;
            if (!shouldClear) {
                // The layout is inflated again on every opening toggle. entryList is kept, so the
                // same entries get new row views.
                removeAllViews();
                addBackgroundView();
                // This runs after addBackgroundView, so mPopupMenuShareRow points at the newly
                // built share row. The row shows only for a tab with no native page whose URL
                // differs from the homepage setting. With no tab selected yet, the row keeps its
                // default visibility.
                if (mPopupMenuShareRow != null && mCurrentTab != null) {
                    String homepage = SettingsManager.getInstance()
                            .readString(SettingDefinition.END_POINT_HOMEPAGE);
                    boolean isHomePage = mCurrentTab.getUrl().equals(homepage);
                    mPopupMenuShareRow.setVisibility(mCurrentTab.getNativePage() == null && !isHomePage ? View.VISIBLE : View.GONE);
                }
                mBackgroundView.setVisibility(View.VISIBLE);
                mOverflowButton.setVisibility(View.VISIBLE);
            }
	        if(!shouldClear) {
	        	setVisibility(View.VISIBLE);
	        	scaleIn();
	        } else {
	        	scaleOut();
	        }
    	}
    }
    
    /**
     * Returns whether the menu was visible before the call, then hides the menu views and removes
     * every child of the parent, this holder included.
     */
    public boolean dismiss() {

        boolean shouldDismiss = mPopupMenu.getVisibility() == VISIBLE;

        mPopupMenu.setVisibility(View.INVISIBLE);
        mBackgroundView.setVisibility(View.INVISIBLE);
        mOverflowButton.setVisibility(View.INVISIBLE);
        mParent.removeAllViews();

    	return shouldDismiss;
    }
    
    private void scaleIn() {
    	mPopupMenu.setVisibility(View.VISIBLE);
    	
    	// Attaching the holder here is what makes a later toggle see a non-empty parent and close
    	// the menu.
    	mParent.addView(this, new FrameLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	
        AnimationFactory.scale(mPopupMenu,
                0.5f, 1f, 200, true);
    }
    
    private void scaleOut() {
        AnimationFactory.scale(mPopupMenu,
                1f, 0.5f, 200, false, new ScaleOutEndListener(this));
    }

    /**
     * Called from the one-argument constructor and on each opening toggle. After removeAllViews
     * only the newly inflated layout is present, so findViewById resolves to its views. Each call
     * also creates a new PopupManager.
     */
    private void addBackgroundView() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.ntent_overflow_menu, null));
        mBackgroundView = findViewById(R.id.overflow_black_background);
        mPopupMenu = findViewById(R.id.popupMenu);
        mOverflowButton = findViewById(R.id.button_holder);

        mBackgroundView.setVisibility(View.INVISIBLE);
        mPopupMenu.setVisibility(View.INVISIBLE);
        mOverflowButton.setVisibility(View.INVISIBLE);

        mOverflowButton.setOnClickListener(mTempOverflowListener);
        mBackgroundView.setOnClickListener(mBackgroundListener);

        mPopupManager = new PopupManager(getContext());

        addMenuEntries();
    }

    /**
     * Set only by onTabSelected and null until the first TabSelectedEvent. While it is null, the
     * share-row check is skipped and each entry's onShown receives null.
     */
    private Tab mCurrentTab;
    private PopupManager mPopupManager;

    /**
     * Loads the icon drawable with the API matching the platform version.
     * @param iconRes icon resource, -1 for none
     * @return Drawable resource, or null if there is no icon.
     */
    private Drawable getIconDrawable(int iconRes) {
        if(iconRes != -1) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                        getResources().getDrawable(iconRes) :
                        getResources().getDrawable(iconRes, null);
        }
        return null;
    }

    private void addMenuEntries() {

        // Only a null or empty list is fetched from the PopupManager, so a new PopupManager is not
        // asked again while the list has entries.
        if (entryList == null || entryList.isEmpty()) {
            entryList = mPopupManager.getMenuEntries();
        }

        for (PopupMenuEntry entry : entryList) {
            entry.getPopupBaseClick().onShown(mCurrentTab);
            TextView textView = new TextView(getContext());
            Drawable icon = null;

            // A missing icon resource is logged with the entry's name, and the row is then built
            // without an icon.
            try {
                icon = getIconDrawable(entry.getIconRes());
            } catch (Resources.NotFoundException e) {
                Exception re = new Exception(String.format("Could not find icon resource for %s",
                        entry.getName()));
                re.setStackTrace(e.getStackTrace());
                re.printStackTrace();
            }

            if (icon != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                // The icon padding is 6 dp, for example 12 px at density 2.
                float density = getResources().getDisplayMetrics().density;
                textView.setCompoundDrawablePadding((int) (6f * density));
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.ntent_font_size_14));

            textView.setText(entry.getTitle());
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            // Non-clickable entries use the hint color, and further down they get no click
            // listener.
            boolean clickable = entry.getPopupBaseClick().isClickable();

            int textColor;
            if (clickable) {
                textColor = R.color.ntent_row_app_menu_text_color;
            } else {
                textColor = R.color.ntent_fragment_omnibar_search_hint_color;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(getContext().getResources().getColor(textColor, null));
            } else {
                textView.setTextColor(getContext().getResources().getColor(textColor));
            }

            // The row whose entry is named share is kept so that togglePopupMenu can show or hide
            // it for each tab.
            if (entry.getName().equals(POPUP_MENU_NAME_SHARE)) {
                mPopupMenuShareRow = textView;
            }

            ((LinearLayout)mPopupMenu).addView(textView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.overflow_menu_row_height)));

            // The cast requires each entry's handler to be a PopupBaseImpl. The handler is then
            // given this holder and its row view.
            PopupBaseImpl clickImpl = (PopupBaseImpl) entry.getPopupBaseClick();
            clickImpl.setPopupMenuHolder(this);
            clickImpl.setView(textView);

            if (clickImpl.isClickable()) {
                textView.setOnClickListener(new PopupMenuEntryClickListener(this, clickImpl));
            }

        }
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist when the
     * one-argument constructor calls addBackgroundView.
     */
    private View.OnClickListener mTempOverflowListener = new OverflowClickListener(this);

    private OnClickListener mBackgroundListener = new BackgroundClickListener(this);

    @Override
    public void onRegisteredToBus(int busId) {

    }

    @ReceivesEvent(UpdateTabLayoutEvent.class)
    public void updateTabLayoutEvent(UpdateTabLayoutEvent event) {
        // togglePopupMenu reads this flag and dismisses the menu instead of toggling it while in
        // overview mode.
        this.isOverviewMode = event.isOverviewMode();
    }

    @ReceivesEvent(TabSelectedEvent.class)
    public void onTabSelected(TabSelectedEvent event) {
        mCurrentTab = event.getTab();
    }
}
