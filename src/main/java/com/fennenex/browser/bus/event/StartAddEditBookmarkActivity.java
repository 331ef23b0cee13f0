package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for opening the add/edit bookmark screen for the current tab
 */
public class StartAddEditBookmarkActivity extends AbstractEvent {
}
