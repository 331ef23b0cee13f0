package com.fennenex.browser;

import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.ShowAchievementsEvent;
import com.fennenex.browser.bus.event.ShowAllTabsEvent;
import com.fennenex.browser.bus.event.ToggleAppMenuEvent;
import com.fennenex.browser.ui.activity.BaseTabActivity;

/**
 * The tab activity as the home page's buttons see it: they ask it for the overflow menu, the tab
 * switcher and the bonus page, which it requests over the bus like the bars do.
 */
public abstract class NtentChromeActivity extends BaseTabActivity {

    private final OverflowMenu overflowMenu = new OverflowMenu();

    /**
     * The overflow menu.
     */
    public OverflowMenu getOverflowMenu() {
        return overflowMenu;
    }

    public void showTabSwitcher() {
        OttoBus.getInstance().post(new ShowAllTabsEvent());
    }

    public void showTabsPage() {
        OttoBus.getInstance().post(new ShowAllTabsEvent());
    }

    public void showBonusPage() {
        OttoBus.getInstance().post(new ShowAchievementsEvent());
    }

    public static class OverflowMenu {
        public void show() {
            OttoBus.getInstance().post(new ToggleAppMenuEvent());
        }
    }
}
