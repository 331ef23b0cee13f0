/*
 * Holds one TV channel entry, made of a display title, an icon drawable and a destination URL
 * string, each readable and replaceable through a getter and setter.
 */
package com.fennenex.browser.tvchannels.DataModel;

import android.graphics.drawable.Drawable;

/**
 * The fields are package-private, so classes in this DataModel package can also read and write
 * them without the setters.
 */
public class TvchannelsUnrealDataModel {

    String tvChannelTitle;
    Drawable tvChannelImage;
    String tvChannelUrl;

    //Constructor
    public TvchannelsUnrealDataModel(String title, Drawable image, String url){
        this.tvChannelImage = image;
        this.tvChannelTitle = title;
        this.tvChannelUrl = url;
    }

    public String getTvChannelTitle() {
        return tvChannelTitle;
    }

    public void setTvChannelTitle(String tvChannelTitle) {
        this.tvChannelTitle = tvChannelTitle;
    }

    public Drawable getTvChannelImage() {
        return tvChannelImage;
    }

    public void setTvChannelImage(Drawable tvChannelImage) {
        this.tvChannelImage = tvChannelImage;
    }

    public String getTvChannelUrl() {
        return tvChannelUrl;
    }

    public void setTvChannelUrl(String tvChannelUrl) {
        this.tvChannelUrl = tvChannelUrl;
    }
}
