package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for dismissing prompt speech input dialog
 */

public class SpeechDialogDismissEvent extends AbstractEvent {
}
