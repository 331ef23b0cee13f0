/*
 * Lets each brand of the browser supply its own activity classes and optional hooks. The shared
 * code turns those classes into Intents using the Context passed to the constructor.
 * runSanityChecks confirms that the required activities are declared with the package manager. The
 * base class also lazily holds a ProjectSpeedyUtil and turns push-notification payloads into
 * analytics events. Optional hooks return null or false by default, so callers must handle those
 * defaults.
 */
package com.fennenex.browser.branding;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.permissions.PermissionManager;
import com.fennenex.browser.receiver.PushNotificationReceiver;
import com.fennenex.browser.search.url.UrlManager;
import com.fennenex.browser.ui.activity.BaseActivity;
import com.fennenex.browser.ui.activity.BaseTabActivity;
import com.fennenex.browser.utils.BitmapUtils;
import com.fennenex.browser.utils.FileUtils;
import com.fennenex.browser.utils.ProjectSpeedyUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidParameterException;
import java.util.Iterator;

import org.chromium.chrome.browser.tab.Tab;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BrandHelper {

    /**
     * Set once in the constructor and used by every Intent builder, resource lookup and
     * system-service call, with no null check.
     */
    private Context context;

    private ProjectSpeedyUtil projectSpeedyUtil;

    public BrandHelper(Context context) {
        this.context = context;
    }

    /**
     * Parses the raw features resource; IOException and JSONException propagate to the caller.
     */
    public JSONObject getFeaturesJSON() throws IOException, JSONException {
        return FileUtils.parseJsonFile(context, R.raw.features);
    }

    public final Intent createAddEditBookmarkIntent(String url, String title, Bitmap favicon) {
        Intent addEditBookmarkActivityIntent = new Intent(context, getAddEditBookmarkClass());
        addEditBookmarkActivityIntent.putExtra("extrabookmarkurl", url);
        addEditBookmarkActivityIntent.putExtra("extrabookmarktitle", title);
        // The favicon extra is written only when present, so the receiving activity must cope with
        // it being absent.
        if (favicon != null) {
            addEditBookmarkActivityIntent.putExtra("extrabookmarkfavicon", favicon);
        }
        return addEditBookmarkActivityIntent;
    }

    public Intent createAddEditFolderIntent(boolean addFolder, Integer folderID) {
        Intent intent = new Intent(context, getAddEditFolderClass());
        // The flag chooses the key folderID goes under: "extraparentfolder" when adding, where it
        // names the parent, or "extraeditfolder" when editing, where it names the folder itself.
        if (addFolder) {
            intent.putExtra("isaddfolder", true);
            intent.putExtra("extraparentfolder", folderID);
        } else {
            intent.putExtra("extraeditfolder", folderID);
            intent.putExtra("isaddfolder", false);
        }

        return intent;
    }

    public Intent createQuickStartAddPageIntent(Tab tab) {
        Intent intent = new Intent(context, getQuickStartAddPageClass());
        intent.putExtra("quickStartAddPage_keyUrl", tab.getUrl());

        // For a search URL, the title becomes the decoded search term: a term "a%20b" becomes "a
        // b".
        if (UrlManager.getInstance(context).isSearchQuery(tab.getUrl())) {
            try {
                intent.putExtra("quickStartAddPage_keyTitle", URLDecoder.decode(UrlManager.getInstance(context).getSearchTerm(tab.getUrl()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If decoding fails, no title extra is added at all.
                e.printStackTrace();
            }
        } else {
            intent.putExtra("quickStartAddPage_keyTitle", tab.getTitle());
        }

        // The favicon travels as a byte array rather than as a Bitmap extra.
        intent.putExtra("quickStartAddPage_keyFavicon", BitmapUtils.bitmapToByteArray(tab.getFavicon()));
        return intent;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onAnalyticsSent() {

    }

    public String getIMEI() {
        String imei = "";
        // Returns an empty string unless READ_PHONE_STATE appears among the granted permissions.
        if (PermissionManager.getInstance().grantedPermissions(context ).contains(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        }
        return imei;
    }

    /**
     * Defaults to null; callers must check before using the delegate.
     */
    public EventReceiver getEventDelegate() {
        return null;

    }

    public BrandedViewPagerDelegate getViewPagerDelegate() {
        return null;
    }

    /**
     * Subclasses name their concrete activities here; the create*Intent methods and
     * runSanityChecks depend on these.
     */
    public abstract Class<? extends BaseTabActivity> getBrowserClass();

    public abstract Class<? extends BaseActivity> getQuickStartAddPageClass();

    public abstract Class<? extends Activity> getLauncherClass();

    public abstract Class<? extends BaseActivity> getSearchHistoryClass();

    public abstract Class<? extends BaseActivity> getAddEditFolderClass();

    public abstract Class<? extends BaseActivity> getAddEditBookmarkClass();

    public abstract Class<? extends BaseActivity> getAboutClass();

    public abstract Class<? extends BaseActivity> getSettingsClass();

    public abstract Class<? extends BaseActivity> getBookmarksClass();

    public abstract Class<? extends BaseActivity> getPrivacySettingsClass();

    public abstract Class<? extends BaseActivity> getFeedbackClass();

    public abstract Class<? extends BaseActivity> getQaSettingsClass();

    public abstract Class<? extends BaseActivity> getOnboardingClass();

    /**
     * Final so brand strings always come from resources, not from subclass code.
     */
    public final String getBrand() {
        return context.getString(R.string.brand_name);
    }

    public final String getUserAgentBrand() {
        return context.getString(R.string.user_agent_brand_name);
    }

    public final String getLocalyticsSenderId() {
        return context.getResources().getString(R.string.localytics_sender_id);
    }

    public Intent createQuickStartAddPageIntent() {
        return createIntent(getQuickStartAddPageClass());
    }

    public Intent createBookmarksIntent() {
        return createIntent(getBookmarksClass());
    }

    public Intent createSettingsIntent() {
        return createIntent(getSettingsClass());
    }

    public Intent createAboutIntent() {
        return createIntent(getAboutClass());
    }

    public Intent createPrivacySettingsIntent() {
        return createIntent(getPrivacySettingsClass());
    }

    public Intent createBrowserIntent() {
        return createIntent(getBrowserClass());
    }

    public Intent createSearchHistoryIntent() {
        return createIntent(getSearchHistoryClass());
    }

    public Intent createQaSettingsIntent() {
        return createIntent(getQaSettingsClass());
    }

    public Intent createLauncherIntent() {
        return createIntent(getLauncherClass());
    }

    public Intent createFeedbackIntent() {
        return createIntent(getFeedbackClass());
    }

    public Intent createOnboardingIntent() {
        // Only the onboarding class is null-checked; a brand without onboarding yields a null
        // Intent, while the other builders pass their class through unchecked.
        return getOnboardingClass() == null ? null : createIntent(getOnboardingClass());
    }

    private final Intent createIntent(Class<? extends Activity> clazz) {
        return new Intent(context, clazz);
    }

    /**
     * Looks up nine of the activity classes with the package manager. The launcher, about,
     * feedback and onboarding classes are not looked up. Any exception, including one from a null
     * class, is printed and replaced by an InvalidParameterException without the original cause.
     */
    public final void runSanityChecks() {
        PackageManager pm = context.getPackageManager();
        try {
            // if any of the following components aren't declared in the AndroidManifest throw a InvalidParameterException
            pm.getActivityInfo(new ComponentName(context, getAddEditBookmarkClass()), 0);
            pm.getActivityInfo(new ComponentName(context, getAddEditFolderClass()), 0);
            pm.getActivityInfo(new ComponentName(context, getBookmarksClass()), 0);
            pm.getActivityInfo(new ComponentName(context, getSettingsClass()), 0);
            pm.getActivityInfo(new ComponentName(context, getPrivacySettingsClass()), 0);
            pm.getActivityInfo(new ComponentName(context, getQuickStartAddPageClass()), 0);
            pm.getActivityInfo(new ComponentName(context, getSearchHistoryClass()), 0);
            pm.getActivityInfo(new ComponentName(context, getBrowserClass()), 0);
            pm.getActivityInfo(new ComponentName(context, getQaSettingsClass()), 0);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InvalidParameterException();
        }
    }

    /**
     * @return the gradient that should be used for the Home screen, may return null
     */
    public GradientDrawable getHomepageGradient() {
        return null;
    }

    /**
     * Defaults to false; subclasses override to opt in.
     */
    public boolean loadFullSearchUrl() {
        return false;
    }

    /**
     * Factory hook that getProjectSpeedyUtil calls at most once per instance, so brands can
     * substitute a subclass.
     */
    protected ProjectSpeedyUtil createProjectSpeedyUtil() {
        return new ProjectSpeedyUtil();
    }

    public ProjectSpeedyUtil getProjectSpeedyUtil() {
        // Lazy creation without synchronization, so this is only guaranteed to create a single
        // instance when called from one thread.
        if (projectSpeedyUtil == null) {
            projectSpeedyUtil = createProjectSpeedyUtil();
        }

        return projectSpeedyUtil;
    }

    public void handlePushNotification(PushNotificationReceiver pushNotificationReceiver, Context context, Intent intent) {
        // Intents without a "data" bundle are ignored silently.
        Bundle data = intent.getBundleExtra("data");
        if (data == null) {
            return;
        }
        // A missing "custom" entry defaults to "", which makes the JSONObject constructor throw
        // and ends up in the catch below.
        String custom = data.getString("custom", "");
        try {
            JSONObject customJson = new JSONObject(custom);
            AnalyticsModel analyticsModel = null;
            // Requires an object under key "a", for example {"a":{"campaign":"x"}}; otherwise
            // getJSONObject throws JSONException.
            JSONObject analyticsJson = customJson.getJSONObject("a");
            for (Iterator<String> it = analyticsJson.keys(); it.hasNext(); ) {
                String key = it.next();
                // Each iteration replaces analyticsModel, so only the event built from the last
                // key visited reaches addTestEvent. {"campaign":"x"} yields
                // createEvent("campaign", "x").
                analyticsModel = Analytics.EVENT_PUSH_NOTIFICATION_RECEIVED.createEvent(key, String.valueOf(analyticsJson.get(key)));
            }

            // When "a" has no keys, analyticsModel is still null at this point.
            AnalyticsManager.getInstance(context).addTestEvent(analyticsModel);
        } catch (JSONException e) {
            // Malformed JSON is logged and the notification is dropped without an event.
            e.printStackTrace();
        }
    }
}
