package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event fired after the search history changed
 */
public class UpdateSearchHistoryEvent extends AbstractEvent {
}
