package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for stopping the current tab's page load
 */
public class StopEvent extends AbstractEvent {
}
