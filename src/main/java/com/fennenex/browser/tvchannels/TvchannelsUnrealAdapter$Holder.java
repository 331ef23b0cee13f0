package com.fennenex.browser.tvchannels;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;

/**
 * Holds the three card views, looked up once per inflated item.
 */
public class TvchannelsUnrealAdapter$Holder extends RecyclerView.ViewHolder {

    final TvchannelsUnrealAdapter adapter;
    ImageView channelImage;
    TextView channelTitle;
    CardView channelCardview;

    public TvchannelsUnrealAdapter$Holder(TvchannelsUnrealAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        // The casts assume these ids are an ImageView, a TextView and a CardView; any other type
        // throws ClassCastException when the holder is created.
        channelImage = (ImageView) itemView.findViewById(R.id.cardview_tvchannels_image);
        channelTitle = (TextView) itemView.findViewById(R.id.cardview_tvchannels_title);
        channelCardview = (CardView) itemView.findViewById(R.id.cardview_tvchannels);
    }
}
