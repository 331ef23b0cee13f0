package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for reloading the current tab
 */
public class ReloadEvent extends AbstractEvent {
}
