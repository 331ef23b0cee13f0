/*
 * Downloads the remote configuration, either once on demand or every six hours through an alarm,
 * and writes each field of the JSON response into its own setting. Both start paths run
 * ConfigService, which calls fetchEndpoints; changeEndpoint also calls it directly after switching
 * the locale setting that ConfigConstants reads when building the URL. The response listener
 * stores each key independently and collects some failures into one message. It reports the first
 * successful fetch to analytics and stops the calling service when there is one.
 */
package com.fennenex.browser.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.util.DisplayMetrics;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.features.balancecheck.MSISDNHelper;
import com.fennenex.browser.http.HttpManager;
import com.fennenex.browser.http.SimpleRequestListener;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.javascript.JavascriptRegistry;
import com.fennenex.browser.utils.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the remote configuration and stores the endpoints it returns as settings.
 */
public class ConfigManager {

    /**
     * Created lazily by getInstance; the first caller's context is kept, and contexts passed on
     * later calls are ignored.
     */
    private static ConfigManager manager;
    Context context;
    /**
     * Six hours expressed in milliseconds, 21,600,000, used as the alarm repeat interval.
     */
    private static final long CONFIG_SERVICE_REPEAT_TIME = TimeUnit.MILLISECONDS.convert(6, TimeUnit.HOURS);
    public static String GUID_HEADER_BID = "X-BID";

    public static ConfigManager getInstance(Context context) {
        if (manager == null) {
            manager = new ConfigManager(context);
        }
        return manager;
    }

    private ConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Runs a fetch now by starting ConfigService, whose onStartCommand calls fetchEndpoints.
     */
    public void startConfigService() {
        Intent intent = new Intent(context, ConfigService.class);
        context.startService(intent);
    }

    public void queueConfigService() {
        Intent intent = new Intent(context, ConfigService.class);
        // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
        // scheduling again replaces the existing alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First trigger is immediate, then roughly every six hours; RTC alarms do not wake a
        // sleeping device, so a due fetch waits until it wakes.
        alarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), CONFIG_SERVICE_REPEAT_TIME, pendingIntent);
    }

    /**
     * Handles a scanned settings command, matched regardless of letter case. Returns true when the
     * command matches a locale switch or contains the location command, and false for anything
     * else.
     */
    public boolean changeEndpoint(String qrCommand) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (qrCommand.toLowerCase(Locale.ENGLISH).equals(ConfigConstants.US_ENDPOINT)) {
            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_LOCAL).set("us");
            // Passing no service means the fetch will not stop any service when it completes.
            fetchEndpoints(null, densityDpi);
            return true;
        } else if (qrCommand.toLowerCase(Locale.ENGLISH).equals(ConfigConstants.KZ_ENDPOINT)) {
            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_LOCAL).set("kz");
            fetchEndpoints(null, densityDpi);
            return true;
        } else if (qrCommand.toLowerCase(Locale.ENGLISH).contains(ConfigConstants.CUSTOM_URL)) {
            // Every location command returns true, even when no parameter was applied or a value
            // failed to parse; parse and lookup errors are swallowed by the catch below.
            try {
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                sanitizer.setAllowUnregisteredParamaters(true);
                sanitizer.parseUrl(qrCommand);

                // default=true, in any letter case, wins over lat and lng and resets both
                // coordinates to 0.
                if (sanitizer.hasParameter("default") && sanitizer.getValue("default").toLowerCase(Locale.ENGLISH).equals("true")) {
                    SettingsManager.getInstance().getSetting(SettingDefinition.EASTER_EGG_LAT).set(0f);
                    SettingsManager.getInstance().getSetting(SettingDefinition.EASTER_EGG_LON).set(0f);
                } else if (sanitizer.hasParameter("lat") && sanitizer.hasParameter("lng")) {
                    String newLat = sanitizer.getValue("lat");
                    String newLon = sanitizer.getValue("lng");
                    // Float.valueOf throws on a non-numeric value; since latitude is written
                    // first, a bad lng can leave a new latitude stored with the old longitude.
                    SettingsManager.getInstance().getSetting(SettingDefinition.EASTER_EGG_LAT).set(Float.valueOf(newLat));
                    SettingsManager.getInstance().getSetting(SettingDefinition.EASTER_EGG_LON).set(Float.valueOf(newLon));
                }
            } catch (Exception e) {
                /* ignored */
            }
            return true;
        }
        return false;
    }

    /**
     * Chooses the logo density key, requests the configuration URL and applies the response in the
     * listener; service may be null, in which case nothing is stopped.
     */
    public void fetchEndpoints(final ConfigService service, int densityDpi) {

        // key of the homepage logo image matching the screen density
        final String dpiKey;
        // A density of 0 is treated as xhdpi. Otherwise the thresholds are 160, 240 and 320 dpi,
        // so 480 dpi falls past all three and selects the xx key, while 213 dpi selects the h key.
        if (densityDpi == 0)
            dpiKey = ConfigConstants.JSON_KEY_XHDPI;
        else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
            dpiKey = ConfigConstants.JSON_KEY_MDPI;
        else if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
            dpiKey = ConfigConstants.JSON_KEY_HDPI;
        else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH)
            dpiKey = ConfigConstants.JSON_KEY_XHDPI;
        else
            dpiKey = ConfigConstants.JSON_KEY_XXHDPI;

        SimpleRequestListener requestListener = new SimpleRequestListener() {

            @Override
            public void onResponse(String response, int responseCode) {
                // stop the service only if this response is not in error
                if (responseCode != 200) {
                    sendConfigAnalyticError(response, responseCode);
                } else {
                    // Gathers messages from the keys whose absence is reported to analytics;
                    // search, asgs, analytics and feedback-email failures are only printed.
                    StringBuilder configErrors = new StringBuilder();
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Each key is read in its own try block, so a missing key leaves its
                        // setting unchanged without stopping the keys after it.
                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_SEARCH).set(jsonObject.get(ConfigConstants.JSON_KEY_SEARCH));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_ASGS).set(jsonObject.get(ConfigConstants.JSON_KEY_ASGS));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_ANALYTICS).set(jsonObject.get(ConfigConstants.JSON_KEY_ANALYTICS));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_CARRIER_ID).set(jsonObject.get(ConfigConstants.JSON_KEY_CARRIER_ID));
                            // Runs only when the carrier id was stored, since a missing key throws
                            // before reaching this call.
                            MSISDNHelper.checkAndStoreMSISDN(context);
                        } catch (JSONException e) {
                            configErrors.append(e.getMessage());
                            e.printStackTrace();
                        }

                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.GUID_HEADER_REGEX).set(jsonObject.get(ConfigConstants.JSON_KEY_BID_REGEX));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configErrors.append(e.getMessage());
                        }

                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_ACHIEVEMENTS).set(jsonObject.get(ConfigConstants.JSON_KEY_BID_BONUS));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configErrors.append(e.getMessage());
                        }

                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_QUERY_PARAM).set(jsonObject.get(ConfigConstants.JSON_KEY_QUERY_PARAM));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configErrors.append(e.getMessage());
                        }

                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_SUGGESTIONS_MARKET).set(jsonObject.get(ConfigConstants.JSON_KEY_SUGGESTIONS_MARKET));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configErrors.append(e.getMessage());
                        }

                        try {
                            SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_FEEDBACK_EMAIL).set(jsonObject.get(ConfigConstants.JSON_KEY_FEEDBACK_EMAIL));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // The logo is read as a string and parsed again as its own object; if
                            // it is absent or not an object, both logo settings are cleared.
                            JSONObject logoJsonObject = new JSONObject(jsonObject.getString(ConfigConstants.JSON_KEY_HOMEPAGE_LOGO));
                            try {
                                SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_ENDPOINT).set(logoJsonObject.getString(dpiKey));
                            } catch (JSONException e) {
                                // A missing key for this screen density clears the image endpoint
                                // instead of keeping a value from an earlier response.
                                SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_ENDPOINT).set(null);
                            }
                            try {
                                SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_HREF).set(logoJsonObject.getString(ConfigConstants.JSON_KEY_HREF));
                            } catch (JSONException e) {
                                SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_HREF).set(null);
                            }
                        } catch (JSONException e) {
                            SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_ENDPOINT).set(null);
                            SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_HREF).set(null);
                            e.printStackTrace();
                        }

                        // Called after all keys above have been processed; skipped when the
                        // response body is not valid JSON.
                        JavascriptRegistry.updatePattern();
                    } catch (JSONException e) {
                        // Reached when the body itself cannot be parsed, so no setting is changed.
                        configErrors.append(e.getMessage());
                        e.printStackTrace();
                    } finally {
                        // Runs even after a parse failure, so a 200 response with an unusable body
                        // still counts as a completed fetch and stops the service.
                        sendConfigAnalyticSuccess(configErrors.toString());
                        if (service != null) {
                            service.stopSelf();
                        }
                    }
                }
            }

            @Override
            public void onError(String response, int responseCode) {
                // Failures reported here do not stop the service.
                sendConfigAnalyticError(response, responseCode);
            }
        };

        // The URL is built at call time from the current environment and locale settings, so the
        // new locale set by changeEndpoint applies to this request.
        HttpManager.getInstance().performGetRequest(ConfigConstants.getEndpointUrl(context), requestListener);
    }

    final void sendConfigAnalyticError(final String response, final int responseCode) {
        // The response code is sent as a string together with the response body.
        AnalyticsModel event = Analytics.EVENT_NTENT_CONFIG_SETTINGS_FAILED.createEvent(String.valueOf(responseCode), response);
        AnalyticsManager.getInstance(context).addTestEvent(event);
    }

    final void sendConfigAnalyticSuccess(final String errorMessage) {
        // Only the first successful fetch is reported; once the flag is set, later successes, even
        // ones with errors, send nothing. An empty message means every reported key was read
        // without error.
        if (!SettingsManager.getInstance().readBoolean(SettingDefinition.CONFIG_SETTINGS_FETCHED)) {
            AnalyticsModel event =
                    Analytics.EVENT_NTENT_CONFIG_SETTINGS_COMPLETED.createEvent(errorMessage);
            AnalyticsManager.getInstance(context).addTestEvent(event);
            SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_SETTINGS_FETCHED).set(true);
        }
    }

    /**
     * True for debug builds and for developer builds.
     */
    public boolean getIsDebuggable() {
        return VersionUtils.isDebugBuild() || VersionUtils.isDeveloperBuild();
    }

}
