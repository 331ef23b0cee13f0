package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for going forward in the current tab
 */
public class GoForwardEvent extends AbstractEvent {
}
