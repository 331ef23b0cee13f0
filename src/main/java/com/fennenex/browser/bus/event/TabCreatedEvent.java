package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event fired after a tab has been created
 */
public class TabCreatedEvent extends AbstractEvent {
}
