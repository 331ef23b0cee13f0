/*
 * Bus event with no fields or overrides, carrying nothing beyond its type.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

public class ShowBrowserEvent extends AbstractEvent {

}
