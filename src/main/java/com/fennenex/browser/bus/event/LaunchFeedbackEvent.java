/*
 * Bus event carrying two flags, complaint and deep link, both set by the constructor and read
 * through getters; isImmediate always returns true.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Event for showing the feedback activity
 */

public class LaunchFeedbackEvent extends AbstractEvent {

    private boolean mIsComplaint = false; //compliment is default
    private boolean mIsDeepLink = false;

    /**
     * The no-argument form sets both flags to false, matching the field initializers.
     */
    public LaunchFeedbackEvent() {
        this(false, false);
    }

    public LaunchFeedbackEvent(boolean isComplaint, boolean isDeepLink) {
        mIsComplaint = isComplaint;
        mIsDeepLink = isDeepLink;
    }

    public boolean getIsComplaint() {
        return mIsComplaint;
    }

    public boolean getIsDeepLink() {
        return mIsDeepLink;
    }

    @Override
    public boolean isImmediate() {
        return true;
    }

}
