/*
 * Holds one video's title, thumbnail link, embed link and duration as plain strings. Each field
 * has a getter and setter pair with no checks or conversion, so any field reads null until it is
 * set and accepts any text, empty or not.
 */
package com.fennenex.browser.DailyMotion.DataModel;

/**
 * One video of the feed. The duration is in seconds, kept as the API's text.
 */
public class DailyMotionDataModel {

    private String videoTitle;
    private String thumbnailUrl;
    private String embedUrl;
    private String duration;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public void setEmbedUrl(String embedUrl) {
        this.embedUrl = embedUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
