package org.chromium.chrome.browser;

import android.app.Activity;
import android.app.Application;

import org.chromium.base.ApplicationStatus;
import org.chromium.base.CommandLine;
import org.chromium.chrome.browser.banners.AppDetailsDelegate;
import org.chromium.chrome.browser.externalauth.ExternalAuthUtils;
import org.chromium.chrome.browser.feedback.FeedbackReporter;
import org.chromium.chrome.browser.gsa.GSAHelper;
import org.chromium.chrome.browser.help.HelpAndFeedback;
import org.chromium.chrome.browser.metrics.VariationsSession;
import org.chromium.chrome.browser.multiwindow.MultiWindowUtils;
import org.chromium.chrome.browser.omaha.RequestGenerator;
import org.chromium.chrome.browser.policy.PolicyAuditor;
import org.chromium.chrome.browser.preferences.LocationSettings;
import org.chromium.chrome.browser.rlz.RevenueStats;
import org.chromium.chrome.browser.services.AndroidEduOwnerCheckCallback;
import org.chromium.chrome.browser.tab.AuthenticatorNavigationInterceptor;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.ui.base.ActivityWindowAndroid;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Chromium's ChromeApplication (stubs/): the browser's Application. onCreate starts
// activity tracking and builds the command line; the factories make the (plain) app-level services.
// There are no settings screens, cookies or Android-for-Education service here.
public class ChromeApplication extends Application {
    /** Hears when an activity of this application gains or loses window focus. */
    public interface WindowFocusChangedListener {
        void onWindowFocusChanged(Activity activity, boolean hasFocus);
    }

    /**
     * The listeners are only stored, and nothing in this class calls onWindowFocusChanged, unlike
     * Chromium's ChromeApplication, which passes activity focus changes on to them.
     */
    private final List<WindowFocusChangedListener> mWindowFocusListeners = new ArrayList<>();
    private boolean mLibraryDependenciesInitialized;
    private PowerBroadcastReceiver mPowerBroadcastReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationStatus.initialize(this);
        initCommandLine();
    }

    /** Builds the process's CommandLine; this one has no arguments. */
    public void initCommandLine() {
        // No switches are read from anywhere, so SysUtils falls back on /proc/meminfo unless a
        // switch is appended later, unlike Chromium's ChromeApplication, which builds its command
        // line from a flags file.
        CommandLine.init(null);
    }

    public void registerWindowFocusChangedListener(WindowFocusChangedListener listener) {
        mWindowFocusListeners.add(listener);
    }

    public void unregisterWindowFocusChangedListener(WindowFocusChangedListener listener) {
        mWindowFocusListeners.remove(listener);
    }

    public void onStartWithNative() {}

    public void initializeProcess() {
        initializeLibraryDependencies();
        initializeSharedClasses();
    }

    protected void initializeLibraryDependencies() {
        mLibraryDependenciesInitialized = true;
    }

    public boolean areLibraryDependenciesInitialized() {
        return mLibraryDependenciesInitialized;
    }

    public void initializeSharedClasses() {}

    protected void startApplicationActivityTracker() {}

    protected void stopApplicationActivityTracker() {}

    public ActivityWindowAndroid createActivityWindowAndroid(Activity activity) {
        return new ActivityWindowAndroid(activity);
    }

    public AuthenticatorNavigationInterceptor createAuthenticatorNavigationInterceptor(Tab tab) {
        return null;
    }

    public VariationsSession createVariationsSession() {
        return new VariationsSession();
    }

    public void checkIsAndroidEduDevice(AndroidEduOwnerCheckCallback callback) {
        // The answer comes back at once, before this method returns, while Chromium's
        // ChromeApplication posts the same false answer to the main thread.
        callback.onSchoolCheckDone(false);
    }

    protected void showAutofillSettings() {}

    protected void showPasswordSettings() {}

    protected void showSingleOriginSettings(String url) {}

    protected void openClearBrowsingData(Tab tab) {}

    protected boolean areParentalControlsEnabled() {
        return false;
    }

    protected void removeSessionCookies() {}

    public LocationSettings createLocationSettings() {
        return new LocationSettings();
    }

    public PowerBroadcastReceiver getPowerBroadcastReceiver() {
        if (mPowerBroadcastReceiver == null) mPowerBroadcastReceiver = new PowerBroadcastReceiver();
        return mPowerBroadcastReceiver;
    }

    public FeedbackReporter createFeedbackReporter() {
        return new FeedbackReporter();
    }

    public ExternalAuthUtils createExternalAuthUtils() {
        return new ExternalAuthUtils();
    }

    public HelpAndFeedback createHelpAndFeedback() {
        return new HelpAndFeedback();
    }

    public PolicyAuditor getPolicyAuditor() {
        return new PolicyAuditor();
    }

    public MultiWindowUtils createMultiWindowUtils() {
        return new MultiWindowUtils();
    }

    public RequestGenerator createOmahaRequestGenerator() {
        return new RequestGenerator();
    }

    public GSAHelper createGsaHelper() {
        return new GSAHelper();
    }

    protected AppDetailsDelegate createAppDetailsDelegate() {
        return new AppDetailsDelegate();
    }

    public RevenueStats createRevenueStatsInstance() {
        return new RevenueStats();
    }
}
