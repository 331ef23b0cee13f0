package com.fennenex.browser.DailyMotion;

/**
 * DailyMotionListener interface is to be implemented by any class that wants to receive DailyMotion responses
 */
public interface DailyMotionListener {
    /**
     * response is the raw JSON response and may be null. channelName is the channel of the
     * requesting instance.
     */
    public void onDailyMotionResponseReceived(String response, String channelName);
}
