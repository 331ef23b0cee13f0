package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for showing or hiding the overflow menu
 */
public class ToggleAppMenuEvent extends AbstractEvent {
}
