/*
 * A navigation handler bound to one tab: its delegate is built from that tab, and the tab is kept
 * so it can be closed through the hosting activity's tab model selector. URL-loading decisions are
 * left to the parent handler unchanged.
 */
package com.fennenex.browser.tab.delegates;

import android.content.Context;

import com.fennenex.browser.tab.NavigationDelegate;
import com.fennenex.browser.tab.NtentNavigationHandler;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.chromium.chrome.browser.externalnav.ExternalNavigationParams;
import org.chromium.chrome.browser.tab.Tab;

public class NtentExternalNavigationHandler extends NtentNavigationHandler{

	private Tab tab;
	public NtentExternalNavigationHandler(Tab tab) {
		super(new NavigationDelegate(tab));
		this.tab = tab;
	}
	
	@Override
	public int shouldOverrideUrlLoading(ExternalNavigationParams params) {	
		return super.shouldOverrideUrlLoading(params);
	}
	
	private void closeTab(Tab tab){
        // A cleared reference yields null, which fails the instanceof check, so the tab stays
        // open.
        Context context = tab.getWindowAndroid().getContext().get();
        if (context instanceof BrowserActivity) {
            final BrowserActivity activity = (BrowserActivity) context;
            activity.getTabModelSelector().closeTab(tab);
        }
	}

}
