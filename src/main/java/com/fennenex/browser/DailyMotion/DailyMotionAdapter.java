/*
 * Shows a list of DailyMotionDataModel videos as cards in a RecyclerView, each with title,
 * thumbnail and formatted duration. Clicking a card posts a LaunchURLEvent for the video's embed
 * URL on the event bus and, when a channel name was given, records a video-watched event with two
 * analytics managers. Holder caches each card's views so binding only fills in data.
 */
package com.fennenex.browser.DailyMotion;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennenex.browser.DailyMotion.DataModel.DailyMotionDataModel;
import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class DailyMotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * May be null; getItemCount then reports zero rows, so nothing is bound.
     */
    ArrayList<DailyMotionDataModel> videosFeed = null;
    String channelName;

    public DailyMotionAdapter(Context context, ArrayList<DailyMotionDataModel> videosFeed, String name) {
        this.context = context;
        this.videosFeed = videosFeed;
        channelName = name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // attachToRoot is false because RecyclerView adds the item view itself; parent is passed
        // so its layout parameters apply.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ntent_view_cardview_videofeed, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null or empty list, no position is bound.
        if (getItemCount() > 0) {
            final DailyMotionDataModel model = videosFeed.get(position);
            if (videosFeed != null) {

                // An hour or more also shows its hours.
                SimpleDateFormat sdf = new SimpleDateFormat(Integer.parseInt(model.getDuration()) >= 3600 ? "H:mm:ss" : "mm:ss");
                // The duration is an elapsed time, so format it without a local time zone offset
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Duration is in seconds. For example, "125" becomes 125000 ms and shows as
                // "02:05", and 3725 shows "1:02:05". A non-numeric value throws
                // NumberFormatException.
                Date d = new Date(Integer.parseInt(model.getDuration()) * 1000);
                String duration = sdf.format(d);

                ((Holder) holder).videoTitle.setText(model.getVideoTitle());
                ((Holder) holder).duration.setText(duration);
                // Glide loads the thumbnail asynchronously into the card's image view.
                Glide.with(context)
                        .load(model.getThumbnailUrl())
                        .into(((Holder) holder).thumbnail);

                ((Holder) holder).cardView.setCardBackgroundColor(Color.WHITE);

                ((Holder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OttoBus.getInstance().post(new LaunchURLEvent(context, model.getEmbedUrl()));
                        // Analytics are sent only when the adapter was given a channel name; the
                        // URL opens either way.
                        if (channelName!=null){
                            LocalyticsManager.getInstance(context).videoWatched(channelName);
                            AnalyticsModel modelVideo = Analytics.EVENT_VIDEO_WATCHED.createEvent(channelName);
                            AnalyticsManager.getInstance(context).addTestEvent(modelVideo);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return videosFeed != null ? videosFeed.size(): 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the card's views once when it is inflated, so onBindViewHolder does not search the
     * layout on each bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView videoTitle;
        TextView duration;
        CardView cardView;

        public Holder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.cardview_video_template1_thumbnail);
            videoTitle = (TextView) itemView.findViewById(R.id.cardview_video_template1_title);
            cardView = (CardView) itemView.findViewById(R.id.cardview_video_template1);
            duration = (TextView) itemView.findViewById(R.id.cardview_video_template1_duration);

        }

    }
}
