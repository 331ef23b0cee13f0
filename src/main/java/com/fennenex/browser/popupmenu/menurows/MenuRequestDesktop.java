package com.fennenex.browser.popupmenu.menurows;

import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.ChangeUserAgentEvent;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.nativepage.home.HomeNativePage;
import com.fennenex.browser.utils.ApplicationHelper;

import org.chromium.chrome.browser.tab.Tab;

/**
 * The Request Desktop / Request Mobile button's click handler.
 */
public class MenuRequestDesktop implements MenuClick {

    /**
     * Set by onShown. It decides isClickable and whether the main-menu events are sent.
     */
    private Tab mTab;

    /**
     * Called when the menu row is clicked
     */
    @Override
    public void clicked(final View itemView) {
        // Reads the stored mode and flips it locally. This method never writes the setting itself;
        // it only posts the change request.
        boolean desktopMode = SettingsManager.getInstance().
                readBoolean(SettingDefinition.USE_DESKTOP_SITE);

        //reverse the desktop mode
        desktopMode = !desktopMode;

        // The row view must be a TextView, or this cast throws ClassCastException.
        TextView textContiner = (TextView) itemView;
        // The label is set to the opposite mode, the one the next click would request. Switching
        // to desktop shows the mobile string.
        if (desktopMode) {
            OttoBus.getInstance().post(new ChangeUserAgentEvent(ChangeUserAgentEvent.Type.DESKTOP, true));
            textContiner.setText(itemView.getResources().getString(R.string.ntent_menu_remote_mobile));
            AnalyticsModel e = Analytics.EVENT_OVERFLOW_REQUEST_PRESSED.createEvent(itemView.getResources().getString(R.string.ntent_menu_remote_desktop));
            AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(e);
            if (mTab != null) {
                LocalyticsManager.getInstance(itemView.getContext()).mainMenu("Request Desktop");
                AnalyticsModel event = Analytics.EVENT_MAIN_MENU.createEvent("Request Desktop");
                AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(event);
            }
        } else {
            OttoBus.getInstance().post(new ChangeUserAgentEvent(ChangeUserAgentEvent.Type.MOBILE, true));
            textContiner.setText(itemView.getResources().getString(R.string.ntent_menu_remote_desktop));
            AnalyticsModel e = Analytics.EVENT_OVERFLOW_REQUEST_PRESSED.createEvent(itemView.getResources().getString(R.string.ntent_menu_remote_mobile));
            AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(e);
            if (mTab != null) {
                LocalyticsManager.getInstance(itemView.getContext()).mainMenu("Request Mobile");
                AnalyticsModel event = Analytics.EVENT_MAIN_MENU.createEvent("Request Mobile");
                AnalyticsManager.getInstance(itemView.getContext()).addTestEvent(event);
            }
        }
    }

    /**
     * Should the menu button be clickable
     */
    @Override
    public boolean isClickable() {
        // Disabled when no tab is known or when the tab is showing the home native page.
        return mTab != null && !(mTab.getNativePage() instanceof HomeNativePage);
    }

    /**
     * Called when the menu is shown, with the current tab
     */
    @Override
    public void onShown(Tab tab) {
        mTab = tab;
    }

    /**
     * get the new title for this menu button
     * note: should return null if you don't want it to change
     */
    @Override
    public String getRuntimeTitle() {

        // Chosen from the stored setting when the menu is built. Desktop on gives the mobile label
        // and off gives the desktop label, matching what clicked sets.
        boolean desktopMode = SettingsManager.getInstance().
                readBoolean(SettingDefinition.USE_DESKTOP_SITE);

        //we check if we are non desktop mode (remember we are in a menu and it has not changed yet)
        if (desktopMode) {
            return ApplicationHelper.getBaseApplication().getResources().getString(R.string.ntent_menu_remote_mobile);
        } else {
            return ApplicationHelper.getBaseApplication().getResources().getString(R.string.ntent_menu_remote_desktop);
        }
    }
}
