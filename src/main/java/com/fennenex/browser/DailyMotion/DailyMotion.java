/*
 * Fetches trending DailyMotion videos for one channel and turns the JSON into DailyMotionDataModel
 * items. Construction starts a request for the supported locales whenever the shared static set is
 * still null. fetchDailymotionEndPoint builds a channel URL with a localization parameter and runs
 * it on a JSONAsyncTask, whose result goes to the caller's listener. parseDailyMotionJson turns
 * such a response into a list of embeddable videos whose country matches the chosen localization.
 * If the locale list arrives after a feed request was made, that request is cancelled and repeated
 * with the new locales.
 */
package com.fennenex.browser.DailyMotion;

import android.content.Context;
import android.os.AsyncTask;

import com.fennenex.browser.DailyMotion.DataModel.DailyMotionDataModel;
import com.fennenex.browser.http.HttpManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DailyMotion class sends api requests to DailyMotion and parses the JSON data that DailyMotion provides and send it to listener {@link DailyMotionListener}
 * Channels available are news, entertainment, music and sports
 */

public class DailyMotion {
    /**
     * Each feed URL asks for a fixed field list, sorted by trending, at most 30 videos; a
     * localization parameter is appended when fetching.
     */
    final String DAILYMOTION_NEWS_FEED_END_POINT = "https://api.dailymotion.com/videos?fields=allow_embed,channel,country,duration,embed_url,thumbnail_url,title,&channel=news&sort=trending&limit=30";
    final String DAILYMOTION_MUSIC_FEED_END_POINT = "https://api.dailymotion.com/videos?fields=allow_embed,channel,country,duration,embed_url,thumbnail_url,title,&channel=music&sort=trending&limit=30";
    /**
     * The entertainment feed maps to the API's fun channel.
     */
    final String DAILYMOTION_ENTERTAINMENT_FEED_END_POINT = "https://api.dailymotion.com/videos?fields=allow_embed,channel,country,duration,embed_url,thumbnail_url,title,&channel=fun&sort=trending&limit=30";
    final String DAILYMOTION_SPORTS_FEED_END_POINT = "https://api.dailymotion.com/videos?fields=allow_embed,channel,country,duration,embed_url,thumbnail_url,title,&channel=sport&sort=trending&limit=30";
    final String DAILYMOTION_SUPPORTED_LOCALES_END_POINT = "https://api.dailymotion.com/locales";
    DailyMotionListener dailyMotionListener;
    Context context;
    String channel;
    ArrayList<DailyMotionDataModel> videosData;
    JSONAsyncTask jsonAsyncTask;
    JSONAsyncTask localeJsonAsyncTask;
    /**
     * Static, so the last chosen localization and the loaded locale set are shared by all
     * instances; parseDailyMotionJson reads localizationParam to get its country filter.
     */
    static String localizationParam;
    static HashSet<String> dailymotionSupportedLocales;
    DailyMotionListener localeListener;


    public DailyMotion(Context context, DailyMotionListener listener, String channel) {
        this.context = context;
        this.channel = channel;
        this.dailyMotionListener = listener;
        // The call returns the current, possibly still null, set; the real set is stored later by
        // the locale listener when the response arrives.
        if (dailymotionSupportedLocales == null) {
            dailymotionSupportedLocales = getDailyMotionSupportedLocales();
        }
    }

    private HashSet getDailyMotionSupportedLocales() {
        localeJsonAsyncTask = new JSONAsyncTask(context, DAILYMOTION_SUPPORTED_LOCALES_END_POINT, "localeJsonTask");
        localeJsonAsyncTask.execute();
        // The listener is assigned after execute, but it is read only in onPostExecute, which runs
        // on the main thread after the request finishes.
        localeListener = new DailyMotionListener() {
            @Override
            public void onDailyMotionResponseReceived(String response, String channel) {
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A fresh set replaces the old one only once it is fully parsed, so a
                        // malformed response leaves the shared set as it was.
                        HashSet<String> locales = new HashSet<>();
                        JSONArray arr = obj.getJSONArray("list");
                        for (int i = 0; i < arr.length(); i++) {
                            locales.add(arr.getJSONObject(i).getString("locale"));
                        }
                        dailymotionSupportedLocales = locales;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Re-run a pending feed request so it uses the freshly loaded locales
                if (jsonAsyncTask != null) {
                    // This runs even when the locale response was null or unparsable, so the
                    // refetch then falls back to en_US. cancel(true) keeps the old task's
                    // onPostExecute from running, so the feed listener gets only the new response.
                    jsonAsyncTask.cancel(true);
                    fetchDailymotionEndPoint();
                }
            }
        };
        return dailymotionSupportedLocales;
    }

    /**
     * replaces all "-" in String locale to "_" and makes a locale String based on user's selected country
     *
     * @return String locale
     */
    private String getLocalization() {
        // A value such as "de-DE" becomes "de_DE" and is used only if the loaded set contains it;
        // otherwise, and always before the set loads, the parameter is "&localization=en_US".
        String locale = (String) SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_SUGGESTIONS_MARKET).get();
        locale = locale.replace("-", "_");
        if (null != dailymotionSupportedLocales && dailymotionSupportedLocales.contains(locale)) {
            localizationParam = "&localization=" + locale;
        } else {
            localizationParam = "&localization=en_US";
        }
        return localizationParam;
    }

    public void fetchDailymotionEndPoint() {
        // Channel names match case-insensitively, and other names build no task. A new task is
        // built on each call because an AsyncTask runs only once; the reference is kept so a late
        // locale response can cancel and redo it.
        switch (channel.toLowerCase()) {
            case "news":
                jsonAsyncTask = new JSONAsyncTask(context, DAILYMOTION_NEWS_FEED_END_POINT + getLocalization(), "videoFeedJsonTask");
                break;
            case "music":
                jsonAsyncTask = new JSONAsyncTask(context, DAILYMOTION_MUSIC_FEED_END_POINT + getLocalization(), "videoFeedJsonTask");
                break;
            case "sport":
                jsonAsyncTask = new JSONAsyncTask(context, DAILYMOTION_SPORTS_FEED_END_POINT + getLocalization(), "videoFeedJsonTask");
                break;
            case "entertainment":
                jsonAsyncTask = new JSONAsyncTask(context, DAILYMOTION_ENTERTAINMENT_FEED_END_POINT + getLocalization(), "videoFeedJsonTask");
                break;
            default:
                break;
        }
        if (jsonAsyncTask != null) {
            jsonAsyncTask.execute();
        }
    }


    public ArrayList parseDailyMotionJson(String content) {
        if (content != null) {
            try {
                JSONObject obj = new JSONObject(content);
                // A fresh list per parse, so a list returned earlier is not changed by a later
                // call.
                videosData = new ArrayList<>();
                JSONArray arr = obj.getJSONArray("list");
                // Country is everything after the first underscore in the parameter:
                // "&localization=en_US" gives "US". localizationParam must have been set by an
                // earlier fetch.
                String country = localizationParam.substring((localizationParam.indexOf("_") + 1), localizationParam.length());
                for (int i = 0; i < arr.length(); i++) {
                    // Only embeddable videos from that country are kept, so the list can be
                    // shorter than 30 or empty. A missing key throws JSONException, which drops
                    // the whole list.
                    if (arr.getJSONObject(i).getBoolean("allow_embed") && arr.getJSONObject(i).getString("country").equals(country)) {
                        DailyMotionDataModel model = new DailyMotionDataModel();
                        model.setVideoTitle(arr.getJSONObject(i).getString("title"));
                        model.setThumbnailUrl(arr.getJSONObject(i).getString("thumbnail_url"));
                        model.setEmbedUrl(arr.getJSONObject(i).getString("embed_url"));
                        model.setDuration(arr.getJSONObject(i).getString("duration"));
                        videosData.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                videosData = null;
            }

        }
        // Returns the previous list (or null) when content is null, and null when the content
        // does not parse.
        return videosData;
    }


    /**
     * JSONAsyncTask class fetches JSON data for DailyMotion API.
     * This task is re-usable for fetching many different end points. A {@link DailyMotion.JSONAsyncTask} calls
     * its corresponding {@link DailyMotion} {@link DailyMotionListener} on completion of the API query
     */
    public class JSONAsyncTask extends AsyncTask<Void, String, String> {
        private Context mContext;
        private String mUrl;
        private String task;


        public JSONAsyncTask(Context c, String url, String task) {
            super();
            this.mContext = c;
            this.mUrl = url;
            this.task = task;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread; the returned string, possibly null, is handed to
            // onPostExecute on the main thread.
            return HttpManager.getInstance().getJSON(this.mUrl);
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            // The task tag picks which listener gets the result; both get the outer instance's
            // channel, and an unknown tag is ignored.
            switch (task) {
                case "localeJsonTask":
                    localeListener.onDailyMotionResponseReceived(content, channel);
                    break;
                case "videoFeedJsonTask":
                    dailyMotionListener.onDailyMotionResponseReceived(content, channel);
                    break;
            }
        }
    }
}
