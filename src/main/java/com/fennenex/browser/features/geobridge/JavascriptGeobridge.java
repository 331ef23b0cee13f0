/*
 * Serves as a JavaScript bridge handler that, once a page's bridge is ready, pushes location and
 * device identifiers into the page through its setProperties function. getAuthorizedPattern
 * exposes a regex built from the search endpoint's host, which updatePattern rebuilds on request.
 * onBridgeReady fills a JSON object on the calling thread, adds the advertising ID on a pool
 * thread, and then posts the script back through a Handler. That Handler binds to the constructing
 * thread's Looper, so the instance must be created on a thread that has one, and the script runs
 * on that thread.
 */
package com.fennenex.browser.features.geobridge;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.provider.Settings;

import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.javascript.AuthorizedJavascriptHandler;
import com.fennenex.browser.tab.javascript.OutgoingJavascriptBridge;
import com.fennenex.browser.utils.AnalyticsUtils;
import com.fennenex.browser.utils.LocationUpdateUtil;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.URLUtils;
import com.fennenex.browser.utils.VersionUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptGeobridge implements AuthorizedJavascriptHandler {

    /**
     * Created at field initialisation, so it is bound to the Looper of the thread that runs the
     * constructor.
     */
    Handler handler = new Handler();
    private Pattern pattern;

    Context context;
    private Geocoder geocoder;

    public JavascriptGeobridge(Context context) {
        // This runs before context is assigned, which works because updatePattern reads only
        // settings.
        updatePattern();
        this.context = context;
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    @Override
    public Pattern getAuthorizedPattern() {
        return pattern;
    }

    @Override
    public void updatePattern() {
        String endPoint = SettingsManager.getInstance().readString(
                SettingDefinition.END_POINT_SEARCH);
        // String.valueOf turns a null host into the text "null", so the pattern then quotes that
        // literal instead of throwing.
        String hostName = String.valueOf(URLUtils.getHostName(endPoint));
        pattern = Pattern.compile("^(?:[a-zA-Z][a-zA-Z0-9+.-]*://)?"
                + "(?:[^/?#@]*@)?"
                + "(?:[^/?#@:]*\\.)?"
                + Pattern.quote(hostName)
                + "\\.?(?::\\d+)?(?:[/?#].*)?$", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public String getName() {
        // The fully qualified class name is returned, so every instance reports the same name.
        return this.getClass().getName();
    }

    @Override
    public void onResult(String interfaceName, String methodName) {
        //We do not expect any result from the calls
    }

    @Override
    public void onBridgeReady(final OutgoingJavascriptBridge bridge) {
        // The object is final so that the pool task can add the advertising ID to it and the
        // posted task can serialise it later.
        final JSONObject object = new JSONObject();
        JSONObject locationJson = new JSONObject();
        try {
            // The coordinates stay 0 when getLocation returns null.
            double lat = 0;
            double lng = 0;
            try {
                Location location = LocationUpdateUtil.getInstance(context)
                        .getLocation();
                if (location != null) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                }
            } catch (SecurityException e) {
                // no location permission; the default coordinates are sent
            } finally {
                // Only developer builds do the reverse geocode, which is blocking I/O on this
                // thread.
                if (VersionUtils.isDeveloperBuild()) {

                    String address = null;
                    try {
                        // At most one result is requested, so only the first address's locality is
                        // used.
                        List<Address> addresses = geocoder.getFromLocation(lat,
                                lng, 1);
                        if (!addresses.isEmpty()) {
                            address = addresses.get(0).getLocality();
                        }
                    } catch (IOException e) {
                    }

                    String.format("Setting location lat %f long %f address %s",
                            lat, lng, address);
                }

                locationJson.put("lat", lat);
                locationJson.put("long", lng);
                // The accuracy is a fixed string, not taken from the Location.
                locationJson.put("accuracy", "100" + "m");
                object.put("location", locationJson);
                // Because this is the finally block, the payload is built whether or not the
                // location lookup succeeded.
                object.put("xbid", AnalyticsUtils.getUid());
                // JSONObject.put with a null value removes the key, so a missing Android ID leaves
                // deviceId out of the payload.
                object.put("deviceId",
                        Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));

                // The advertising ID is fetched off the calling thread; the handler post follows
                // it, so the object is complete before it is serialised.
                NtentThreadPool.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            object.put("advertisingId",
                                    AnalyticsUtils.getAdvertisingId(context));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Posting from finally sends the script even when adding advertisingId
                            // fails, just without that field.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // building the js call
                                    final String script = String.format(
                                            "javascript:setProperties(%s)",
                                            object.toString());
                                    // JSONObject.toString yields a JavaScript object literal,
                                    // which setProperties receives as its argument.
                                    bridge.executeJavascript(script);
                                }
                            });
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // A JSONException while the object is being filled skips queuing the pool task, so the
            // page receives no call.
            e.printStackTrace();
        }
    }

}
