package com.fennenex.browser.bus;

/**
 * Wraps a failure thrown while a receiver handled an event.
 */
public class BusException extends RuntimeException {

    public BusException(Exception cause, AbstractEvent event) {
        super("Failed to deliver " + event.getClass().getSimpleName(), cause);
    }
}
