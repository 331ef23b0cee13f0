package com.fennenex.browser.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed because OttoBus finds handlers by reflection. Handlers are matched
 * on the exact event class.
 */
@Retention (RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReceivesEvent {
    /**
     * Define what event type this method will receive. The type must extend from AbstractEvent.
     */
    Class<? extends AbstractEvent> value();
}
