package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event fired after the bookmarks or folders changed
 */
public class UpdateBookmarksEvent extends AbstractEvent {
}
