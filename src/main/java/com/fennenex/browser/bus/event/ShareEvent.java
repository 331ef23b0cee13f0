package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for sharing the current page
 */
public class ShareEvent extends AbstractEvent {
}
