/*
 * Opens tabs by posting tab-creation requests on the shared bus rather than opening them directly,
 * so whatever subscribes to CreateTabEvent does the work. Every request carries the new-tab
 * endpoint read from settings.
 */
package com.fennenex.browser.popupmenu.menurows;

import android.view.View;

import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.CreateTabEvent;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import org.chromium.chrome.browser.tab.Tab;

/**
 * Menu row that opens 40 normal and 10 incognito-flagged tabs at once.
 */
public class MenuMaxTabs implements MenuClick {

    @Override
    public void clicked(final View itemView) {
        for (int x = 0; x < 40; x++) {
            // The endpoint setting is read again for each event rather than once before the loops.
            OttoBus.getInstance().post(new CreateTabEvent(false,
                    SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB)));
        }
        for (int x = 0; x < 10; x++) {
            OttoBus.getInstance().post(new CreateTabEvent(true,
                    SettingsManager.getInstance().readString(SettingDefinition.END_POINT_NEW_TAB)));
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    /**
     * Ignores the tab, because the click does the same thing whichever tab is shown.
     */
    @Override
    public void onShown(Tab tab) {
    }

    @Override
    public String getRuntimeTitle() {
        return null;
    }
}
