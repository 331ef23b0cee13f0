/*
 * Customizes the Chromium context menu. After the base class has built the items, it puts in a
 * custom title view as the header and hides the search-by-image entry. The header shows the link
 * URL, or the page title text when there is no usable link. When the share-image item is chosen,
 * the base handling runs first and then a "Share" website action goes to two analytics services.
 */
package com.fennenex.browser.tab.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.ui.view.NtentContextMenuTitleView;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.URLUtils;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.contextmenu.ChromeContextMenuPopulator;
import org.chromium.chrome.browser.contextmenu.ContextMenuHelper;
import org.chromium.chrome.browser.contextmenu.ContextMenuItemDelegate;
import org.chromium.chrome.browser.contextmenu.ContextMenuParams;

public class NtentContextMenuPopulator extends ChromeContextMenuPopulator {
	private static final String BLANK_URL = "about:blank"; 
    /**
     * Creates a context menu populator.
     *
     * @param delegate A ContextMenuItemDelegate that handles various action like open in new
     *            background tab, copy link location, etc.
     */
    public NtentContextMenuPopulator(ContextMenuItemDelegate delegate, int type) {
        super(delegate, type);
    }
    
    @Override
    public void buildContextMenu(ContextMenu menu, Context context,
            ContextMenuParams params) {

    	super.buildContextMenu(menu, context, params);

        // Headers.
        if(TextUtils.isEmpty(params.mLinkUrl) || params.mLinkUrl.equals(BLANK_URL)){
        	if(!TextUtils.isEmpty(params.mTitleText))
        		setHeaderText(context, menu, params.mTitleText);
        }else
        	setHeaderText(context, menu, params.mLinkUrl);
        
        // Runs after the header is set, for every menu built here, whatever was long-pressed.
        menu.findItem(R.id.contextmenu_search_by_image).setVisible(false);
    }
    

	@Override
	public boolean onItemSelected(ContextMenuHelper helper,
			ContextMenuParams params, int itemId) {
		 // The base class performs the action, and its result is returned unchanged; the analytics
		 // calls below add nothing to it.
		 boolean result = super.onItemSelected(helper, params, itemId);
		 if (itemId == R.id.contextmenu_share_image) {
	            URLUtils.getHostNameKeepHttp(params.mSrcUrl);
	            
	           LocalyticsManager.getInstance(ApplicationHelper.getBaseApplication().getApplicationContext()).websiteActions("Share");
				
				AnalyticsModel event = Analytics.EVENT_WEBSITE_ACTIONS.createEvent("Share");
				AnalyticsManager.getInstance(ApplicationHelper.getBaseApplication().getApplicationContext()).addTestEvent(event);
		 }
		 return result;
	}
	 /**
	  * Wraps the text in a custom title view and installs it as the menu's header view, in place
	  * of a plain text header.
	  */
	 private void setHeaderText(Context context, ContextMenu menu,
	            String title) {
	        NtentContextMenuTitleView header = new NtentContextMenuTitleView(context, title);
	        menu.setHeaderView(header);
	    }
}
