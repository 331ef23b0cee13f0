package com.fennenex.browser.ui.view.interfaces;

import com.fennenex.browser.quickstartentry.QuickNav;

/**
 * A view that stands for a quick start entry; null when it stands for none.
 */
public interface GetQuickNav {
    QuickNav getQuickNav();
}
