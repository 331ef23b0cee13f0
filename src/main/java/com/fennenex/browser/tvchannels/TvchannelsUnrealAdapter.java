/*
 * Binds a list of TV channel entries to card views in a RecyclerView, one card per entry showing
 * its icon and title on a white background. Tapping a card posts a LaunchURLEvent with the entry's
 * URL on the shared OttoBus and records the view with both LocalyticsManager and AnalyticsManager.
 * A null list counts as empty through getItemCount. Holder caches each card's image, title and
 * CardView, so binding does not search the view tree again.
 */
package com.fennenex.browser.tvchannels;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.tvchannels.DataModel.TvchannelsUnrealDataModel;

import java.util.ArrayList;

public class TvchannelsUnrealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Stored by reference and read on every bind and item count.
     */
    ArrayList<TvchannelsUnrealDataModel> tvChannelsFeed = null;

    public TvchannelsUnrealAdapter(Context context, ArrayList<TvchannelsUnrealDataModel> tvChannelsFeed){
        this.context = context;
        this.tvChannelsFeed = tvChannelsFeed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed so the layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ntent_view_cardview_tvchannels_unreal, parent, false);
        return new Holder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItemCount returns 0 for a null list, so this guard skips binding when there is no
        // data.
        if(getItemCount() > 0) {

            final TvchannelsUnrealDataModel model = tvChannelsFeed.get(position);

            if (tvChannelsFeed != null) {

                ((Holder) holder).channelImage.setBackground(model.getTvChannelImage());
                ((Holder) holder).channelTitle.setText(model.getTvChannelTitle());
                ((Holder) holder).channelCardview.setCardBackgroundColor(Color.WHITE);

                // Launch the Channel details
                ((Holder) holder).channelCardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures the model for this position at bind time; binding
                        // a recycled holder replaces the listener, so a tap uses the entry
                        // currently shown.
                        OttoBus.getInstance().post(new LaunchURLEvent(context, model.getTvChannelUrl()));
                        // The channel title is the value sent with both tracking calls.
                        LocalyticsManager.getInstance(context).tvWatched(model.getTvChannelTitle());
                        AnalyticsModel analyticsModel = Analytics.EVENT_TV_WATCHED.createEvent(model.getTvChannelTitle());
                        AnalyticsManager.getInstance(context).addTestEvent(analyticsModel);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        if (tvChannelsFeed != null)
            return tvChannelsFeed.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Static nested class, so it reaches its adapter only through the explicit reference passed
     * in.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        final TvchannelsUnrealAdapter adapter;
        ImageView channelImage;
        TextView channelTitle;
        CardView channelCardview;

        public Holder(TvchannelsUnrealAdapter adapter, View itemView) {
            super(itemView);

            this.adapter = adapter;

            // These ids must exist in the card layout inflated in onCreateViewHolder; otherwise
            // the field is null and binding fails.
            channelImage = (ImageView) itemView.findViewById(R.id.cardview_tvchannels_image);
            channelTitle = (TextView) itemView.findViewById(R.id.cardview_tvchannels_title);
            channelCardview = (CardView) itemView.findViewById(R.id.cardview_tvchannels);
        }
    }
}
