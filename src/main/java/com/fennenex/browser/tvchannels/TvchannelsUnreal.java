/*
 * Supplies a fixed list of eleven TV channel entries, each pairing a title, an icon from app
 * resources and a URL. getInstance lazily creates one shared instance that keeps the Context of
 * its first caller, and later calls ignore their argument. getChannelsFeed rebuilds the list on
 * every call and stores it in channelsFeed, so each caller gets a new list object.
 */
package com.fennenex.browser.tvchannels;

import android.content.Context;

import com.fennenex.browser.R;
import com.fennenex.browser.tvchannels.DataModel.TvchannelsUnrealDataModel;

import java.util.ArrayList;
import java.util.Arrays;

public class TvchannelsUnreal {

    Context mContext;
    /**
     * Set on the first getInstance call and never replaced afterwards.
     */
    static TvchannelsUnreal tvchannelsUnrealInstance;
    ArrayList<TvchannelsUnrealDataModel> channelsFeed;

    public static TvchannelsUnreal getInstance(Context context) {
        if(tvchannelsUnrealInstance == null)
            tvchannelsUnrealInstance = new TvchannelsUnreal(context);

        return tvchannelsUnrealInstance;
    }

    /**
     * Public, so callers can also build separate instances that bypass the shared one.
     */
    public TvchannelsUnreal(Context context) {
        mContext = context;
    }

    /**
     * Returns a raw ArrayList whose elements are TvchannelsUnrealDataModel. Each call looks up
     * every drawable through the stored Context again and overwrites channelsFeed.
     */
    public ArrayList getChannelsFeed() {

        // Arrays.asList gives a fixed-size list; copying it into a new ArrayList lets callers add
        // and remove entries.
        channelsFeed = new ArrayList<>(Arrays.asList(
                new TvchannelsUnrealDataModel("Trending TV", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_trending), "www.videos.example/popular-details"),
                new TvchannelsUnrealDataModel("Recommended TV", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_recommended), "www.videos.example/recommended-details"),
                new TvchannelsUnrealDataModel("Comedy", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_comedy), "www.videos.example/channel-details/comedy"),
                new TvchannelsUnrealDataModel("Entertainment", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_entertainment), "www.videos.example/channel-details/entertainment"),
                new TvchannelsUnrealDataModel("News", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_news), "www.videos.example/channel-details/news"),
                new TvchannelsUnrealDataModel("Health", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_health_fitness), "www.videos.example/channel-details/fitness"),
                new TvchannelsUnrealDataModel("Lifestyle", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_lifestyle), "www.videos.example/channel-details/lifestyle"),
                new TvchannelsUnrealDataModel("Auto", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_automotive), "www.videos.example/channel-details/auto"),
                new TvchannelsUnrealDataModel("Food", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_food), "www.videos.example/channel-details/food"),
                new TvchannelsUnrealDataModel("Travel", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_travel), "www.videos.example/channel-details/travel"),
                new TvchannelsUnrealDataModel("Kids", mContext.getResources().getDrawable(R.drawable.ntent_ic_tvchannel_kids), "www.videos.example/channel-details/kids")
        ));

        return channelsFeed;
    }

}
