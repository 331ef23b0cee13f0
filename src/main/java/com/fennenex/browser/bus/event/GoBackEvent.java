package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for going back in the current tab
 */
public class GoBackEvent extends AbstractEvent {
}
