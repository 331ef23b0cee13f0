package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for showing the add-page popup for the current page
 */
public class AddPageEvent extends AbstractEvent {
}
