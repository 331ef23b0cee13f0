package com.fennenex.browser.bus.event;

import android.view.MotionEvent;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Touch event seen by the compositor. Immediate, since the MotionEvent is recycled after dispatch
 */
public class CompositorScrollEvent extends AbstractEvent {

    private final MotionEvent motionEvent;

    public CompositorScrollEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    @Override
    public boolean isImmediate() {
        return true;
    }
}
