package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for setting omnibar to be persistent
 */

public class SetOmnibarPersistent extends AbstractEvent {
}
