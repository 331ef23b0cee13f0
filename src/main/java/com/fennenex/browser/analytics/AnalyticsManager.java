package com.fennenex.browser.analytics;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsEventsConstants;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.AppBackgroundEvent;
import com.fennenex.browser.bus.event.AppForegroundEvent;
import com.fennenex.browser.http.HttpManager;
import com.fennenex.browser.http.SimpleRequestListener;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.ui.activity.FeedbackActivity;
import com.fennenex.browser.utils.URLUtils;
import com.localytics.android.Localytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the internal analytics events (type bit ANALYTICS) until AnalyticsService sends them to
 * END_POINT_ANALYTICS, and tracks app sessions. Localytics-only events are not sent again here:
 * their callers hand them to LocalyticsManager themselves.
 */
public class AnalyticsManager {

    /**
     * Events per request; they travel in the request's query.
     */
    private static final int MAX_EVENTS_PER_REQUEST = 50;
    private static final int DIMENSION_SITE = 1;
    private static final int DIMENSION_PUBLIC_TABS = 2;
    private static final int DIMENSION_INCOGNITO_TABS = 3;

    private static AnalyticsManager manager;

    private final List<JSONObject> pendingEvents = new ArrayList<>();
    private TabModelSelector tabModelSelector;
    private int startedActivities;
    private long lastBackgroundTime;
    private long browserResumeTime;

    private AnalyticsManager() {
    }

    /**
     * The context is not kept; settings and events need none.
     */
    public static synchronized AnalyticsManager getInstance(Context context) {
        if (manager == null) {
            manager = new AnalyticsManager();
        }
        return manager;
    }

    /**
     * A null model is ignored. Every event goes to the feedback log.
     */
    public void addTestEvent(AnalyticsModel model) {
        if (model == null) {
            return;
        }
        FeedbackActivity.EventsForFeedback.addEvent(model.getName());
        if ((model.getType() & AnalyticsEventsConstants.ANALYTICS) != 0) {
            JSONObject event = new JSONObject();
            try {
                event.put("name", model.getName());
                event.put("group", model.getGroup());
                event.put("time", System.currentTimeMillis());
                event.put("session", SettingsManager.getInstance().readString(SettingDefinition.OVERLAY_CURRENT_SESSION_ID));
                JSONObject attributes = new JSONObject();
                for (Map.Entry<String, String> entry : model.getKeyValues().entrySet()) {
                    attributes.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                }
                event.put("attributes", attributes);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            synchronized (pendingEvents) {
                pendingEvents.add(event);
            }
        }
    }

    /**
     * The start of a timed event is queued like any event, stamped with the start time.
     */
    public void addEventStartRequest(AnalyticsModel model) {
        addTestEvent(model);
    }

    /**
     * Sends the oldest queued events and drops them once the endpoint answers 200. The service is
     * stopped when the request is done or when nothing is queued.
     */
    void sendEvents(final Service service) {
        final int count;
        JSONArray batch = new JSONArray();
        synchronized (pendingEvents) {
            count = Math.min(pendingEvents.size(), MAX_EVENTS_PER_REQUEST);
            for (int i = 0; i < count; i++) {
                batch.put(pendingEvents.get(i));
            }
        }
        if (count == 0) {
            service.stopSelf();
            return;
        }
        String endPoint = SettingsManager.getInstance().readString(SettingDefinition.END_POINT_ANALYTICS);
        String url;
        try {
            url = endPoint + (endPoint.contains("?") ? "&" : "?") + "events=" + URLEncoder.encode(batch.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            service.stopSelf();
            return;
        }
        HttpManager.getInstance().performGetRequest(url, new SimpleRequestListener() {
            @Override
            public void onResponse(String response, int responseCode) {
                if (responseCode == 200) {
                    synchronized (pendingEvents) {
                        pendingEvents.subList(0, count).clear();
                    }
                }
                service.stopSelf();
            }

            @Override
            public void onError(String response, int responseCode) {
                service.stopSelf();
            }
        });
    }

    /**
     * The first started activity brings the app to the foreground. A new session starts when the
     * app was in the background longer than ANALYTICS_SESSION_TIMER (or for the first time in
     * this process).
     */
    public void onActivityStart(Activity activity) {
        if (startedActivities++ > 0) {
            return;
        }
        SettingsManager settings = SettingsManager.getInstance();
        long now = System.currentTimeMillis();
        if (lastBackgroundTime == 0 || now - lastBackgroundTime > settings.readLong(SettingDefinition.ANALYTICS_SESSION_TIMER)) {
            settings.getSetting(SettingDefinition.OVERLAY_SESSION_COUNT).set(getSessionsCount() + 1);
            settings.getSetting(SettingDefinition.OVERLAY_CURRENT_SESSION_ID).set(UUID.randomUUID().toString());
            settings.getSetting(SettingDefinition.APP_FOREGROUND_TIME).set(0L);
        }
        settings.getSetting(SettingDefinition.IS_APP_RESUMED).set(true);
        settings.getSetting(SettingDefinition.IS_APP_RESUMED_TIME).set(now);
        OttoBus.getInstance().post(new AppForegroundEvent(activity.getClass().getSimpleName()));
    }

    /**
     * The last stopped activity sends the app to the background, which adds the time since the
     * app came to the foreground to the session's foreground time and reports it.
     */
    public void onActivityStop(Activity activity) {
        if (--startedActivities > 0) {
            return;
        }
        startedActivities = 0;
        SettingsManager settings = SettingsManager.getInstance();
        lastBackgroundTime = System.currentTimeMillis();
        long foregroundTime = settings.readLong(SettingDefinition.APP_FOREGROUND_TIME)
                + lastBackgroundTime - settings.readLong(SettingDefinition.IS_APP_RESUMED_TIME);
        settings.getSetting(SettingDefinition.APP_FOREGROUND_TIME).set(foregroundTime);
        settings.getSetting(SettingDefinition.IS_APP_RESUMED).set(false);
        addTestEvent(Analytics.EVENT_SESSION_APP_FOREGROUND_TIME.createEvent(String.valueOf(foregroundTime / 1000)));
        addTestEvent(Analytics.EVENT_APP_BACKGROUNDED.createEvent());
        OttoBus.getInstance().post(new AppBackgroundEvent(activity.getClass().getSimpleName()));
    }

    public void onActivityResume(Activity activity) {
        SettingsManager settings = SettingsManager.getInstance();
        settings.getSetting(SettingDefinition.LAST_ACTIVITY_NAME).set(activity.getClass().getSimpleName());
        settings.getSetting(SettingDefinition.ACTIVITY_FOREGROUND_TIME).set(System.currentTimeMillis());
    }

    public void onNtentBrowserActivityResume() {
        browserResumeTime = System.currentTimeMillis();
    }

    /**
     * Reports the seconds spent in the browser since its resume and the number of open tabs.
     */
    public void onNtentBrowserActivityPause() {
        long seconds = (System.currentTimeMillis() - browserResumeTime) / 1000;
        addTestEvent(Analytics.EVENT_TIME_SPENT_IN_TAB_MODE.createEvent(String.valueOf(seconds)));
        if (tabModelSelector != null) {
            addTestEvent(Analytics.EVENT_CURRENT_TAB_COUNT.createEvent(String.valueOf(tabModelSelector.getTotalTabCount())));
        }
    }

    /**
     * The tab's site becomes the Localytics site dimension, as on a tab switch.
     */
    public void setTab(Tab tab) {
        if (tab != null && tab.getUrl() != null) {
            Localytics.setCustomDimension(DIMENSION_SITE, URLUtils.getHostNameKeepHttp(tab.getUrl()));
        }
    }

    public void setTabModelSelector(TabModelSelector selector) {
        tabModelSelector = selector;
    }

    public void setPublicDimension(int tabCount) {
        Localytics.setCustomDimension(DIMENSION_PUBLIC_TABS, String.valueOf(tabCount));
    }

    public void setIncognitoDimension(int tabCount) {
        Localytics.setCustomDimension(DIMENSION_INCOGNITO_TABS, String.valueOf(tabCount));
    }

    public int getSessionsCount() {
        return SettingsManager.getInstance().readInt(SettingDefinition.OVERLAY_SESSION_COUNT);
    }
}
