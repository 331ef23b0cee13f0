/*
 * Keeps one process-wide cached homepage logo bitmap and refreshes it in the background whenever
 * the logo endpoint setting changes or fetchBitmap is called. onCreate registers this instance as
 * a listener on that setting and onDestroy unregisters it, so setting changes trigger a fetch only
 * between those two calls. A fetch reads the endpoint, downloads the bitmap on a pool thread and
 * stores it through the synchronized setter, while sPullingBitmap stops a second fetch from
 * starting while one runs. Callers read the latest result with getHomepageLogo, which is null
 * before the first fetch completes or after a fetch with an empty endpoint.
 */
package com.fennenex.browser.features.homepagelogo;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennenex.browser.http.requests.GetBitmapWebRequest;
import com.fennenex.browser.settings.Setting;
import com.fennenex.browser.settings.Setting.OnSettingChangedListener;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.StrUtil;

/**
 * Facade for getting the homepage logo.
 */
public class HomepageLogoManager implements OnSettingChangedListener<String> {

    private static HomepageLogoManager instance;

    // Caches the current homepage bitmap
    private static Bitmap mHomepageBitmap;
    private Context mContext;
    /**
     * Set under the instance lock in fetchBitmap and cleared by the pool thread when its work
     * ends; volatile so the next caller sees the cleared value.
     */
    static volatile boolean sPullingBitmap;

    public static HomepageLogoManager getInstance() {
        if (instance == null) {
            instance = new HomepageLogoManager();
        }
        return instance;
    }

    /**
     * Return the current homepage logo bitmap which was downloaded at the last fetch.
     */
    public synchronized Bitmap getHomepageLogo() {
        return mHomepageBitmap;
    }

    final synchronized void setHomepageLogo(Bitmap bitmap) {
        mHomepageBitmap = bitmap;
    }

    public void onCreate() {
        SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_ENDPOINT).addOnSettingChangedListener(this);
    }

    public void onDestroy() {
        mContext = null;
        SettingsManager.getInstance().getSetting(SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_ENDPOINT).removeOnSettingChangedListener(this);
    }

    private HomepageLogoManager() {
        mContext = ApplicationHelper.getBaseApplication().getApplicationContext();
    }

    @Override
    public void onSettingChanged(Setting<String> setting, String oldValue, String newValue) {
        String.format("Setting change new value: %s old value: %s", newValue, oldValue);
        fetchBitmap();
    }

    public synchronized void fetchBitmap() {
        // A request made while a download is in flight is dropped, not queued, so an endpoint
        // change during a download is picked up only by a later fetch.
        if (!sPullingBitmap) {
            sPullingBitmap = true;
            NtentThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String endpoint = SettingsManager.getInstance().readString(
                            SettingDefinition.CONFIG_HOMEPAGE_LOGO_IMAGE_ENDPOINT);
                    if (StrUtil.safeEmpty(endpoint)) {
                        // An empty endpoint clears the cached logo instead of keeping the previous
                        // one.
                        setHomepageLogo(null);
                    } else {
                        GetBitmapWebRequest bitmapWebRequest = new GetBitmapWebRequest(endpoint);
                        setHomepageLogo(bitmapWebRequest.getBitmap());
                    }
                    sPullingBitmap = false;
                }
            });
        }
    }
}
