package com.fennenex.browser.bus;

/**
 * Implemented by every object registered on the OttoBus. Its @ReceivesEvent methods get the events.
 */
public interface EventReceiver {

    /**
     * Called once the bus has registered the receiver, with the number of @ReceivesEvent methods found.
     */
    void onRegisteredToBus(int handlerCount);
}
