package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for showing the achievements
 */
public class ShowAchievementsEvent extends AbstractEvent {
}
