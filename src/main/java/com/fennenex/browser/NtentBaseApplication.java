/*
 * Adapts Chromium's ChromeApplication for a branded browser and starts the third-party SDKs the
 * app uses. onCreate first stores a static context, then registers the app with helpers, settings,
 * the command line and the JavaScript registry. After Chromium's own onCreate it calls setupSdks,
 * which reads manifest meta-data keys and starts Apptimize, Localytics, Crashlytics and Adjust as
 * those keys allow. Many overrides only delegate to super, while others return null or do nothing,
 * so the Chromium feature behind them is turned off. initializeSettings copies stored user
 * settings into Chromium's native preferences.
 */
package com.fennenex.browser;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.apptimize.Apptimize;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.core.CrashlyticsListener;
import com.localytics.android.Localytics;
import com.localytics.android.MessagingListenerV2Adapter;
import com.localytics.android.PushCampaign;
import com.fennenex.browser.branding.BrandedApplication;
import com.fennenex.browser.features.balancecheck.MSISDNHelper;
import com.fennenex.browser.features.geobridge.JavascriptGeobridge;
import com.fennenex.browser.notification.DeepLinkHelper;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.javascript.JavascriptRegistry;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.CommandLineHelper;
import com.fennenex.browser.utils.ThreadUtils;
import com.fennenex.browser.utils.VersionUtils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import org.chromium.base.CommandLine;
import org.chromium.base.TraceEvent;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.DevToolsServer;
import org.chromium.chrome.browser.PowerBroadcastReceiver;
import org.chromium.chrome.browser.autofill.PersonalDataManager;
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
import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.chrome.browser.rlz.RevenueStats;
import org.chromium.chrome.browser.services.AndroidEduOwnerCheckCallback;
import org.chromium.chrome.browser.tab.AuthenticatorNavigationInterceptor;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.content.browser.ChildProcessLauncher;
import org.chromium.ui.base.ActivityWindowAndroid;

/**
 * The base application class.
 */
public abstract class NtentBaseApplication extends ChromeApplication implements BrandedApplication {

    /**
     * Set at the start of onCreate and never cleared; until then getAppContext returns null.
     */
    private static Context context = null;
    /**
     * Manifest meta-data key for Localytics; a missing key or the value UNSPECIFIED in any case
     * leaves Localytics disabled.
     */
    private final String LOCALYTICS_APP_KEY = "LOCALYTICS_APP_KEY";
    private final String ADJUST_APP_TOKEN = "ADJUST_APP_TOKEN";
    /**
     * Unlike the other two keys, this token is not compared with UNSPECIFIED; whatever value is
     * read goes straight to Apptimize.setup.
     */
    private final String APPTIMIZE_APP_TOKEN = "APPTIMIZE_APP_TOKEN";
    /**
     * Stays null until setupDevTools is called, which nothing in this class does.
     */
    private DevToolsServer devToolsServer;

    public static Context getAppContext() {
        return context;
    }

    /**
     * Registers this application with the helpers and settings before Chromium is initialized,
     * then sets up the third party SDKs.
     */
    @Override
    public void onCreate() {
        // Must come first, because setupSdks and the Adjust branch reach the application through
        // getAppContext rather than this.
        context = this;
        // The base application is registered before getBrandHelper is used on the next line and
        // before setupSdks reads the brand name.
        ApplicationHelper.setBaseApplication(this);
        ApplicationHelper.getBrandHelper().runSanityChecks();
        // Tracing is switched off before Chromium's onCreate runs.
        TraceEvent.setATraceEnabled(false);
        TraceEvent.setEnabled(false);
        ThreadUtils.setUpHandler();
        // Settings are initialised before the APP_LAUNCH setting is written a few lines below.
        SettingsManager.getInstance().init();

        // initCommandLine later builds Chromium's command line from CommandLineHelper, so that
        // helper is initialised here before super.onCreate.
        CommandLineHelper.init(this);

        JavascriptRegistry.register(new JavascriptGeobridge(this));

        // Mark that the application has been launched
        SettingsManager.getInstance().getSetting(SettingDefinition.APP_LAUNCH).set(true);

        // Chromium's own start-up runs only after the registrations above, and the SDKs are set up
        // only after it returns.
        super.onCreate();
        setupSdks();
    }

    /**
     * Reads the package meta-data three times, each in its own try block, so a failure in one
     * SDK's block does not stop the next. The Localytics flag from the first block is used only
     * inside the second block.
     */
    private void setupSdks() {

        // Stays false when the meta-data bundle is null, when the key is absent (getString returns
        // null, so equalsIgnoreCase throws and the exception is caught), or when the value is
        // UNSPECIFIED.
        boolean localyticsEnabled = false;

        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String localyticsKey = bundle.getString(LOCALYTICS_APP_KEY);
            // For example, "unspecified" or "UNSPECIFIED" gives false; any other non-null string
            // gives true.
            localyticsEnabled = !localyticsKey.equalsIgnoreCase("UNSPECIFIED");


        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // localytics will be disabled
        }

        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String apptimizeKey = bundle.getString(APPTIMIZE_APP_TOKEN);

            // If getRunningAppProcesses returns null, the for loop throws a NullPointerException,
            // which is caught below, so nothing in the loop runs.
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Setup runs only in the process whose name equals the package name, and the break
            // stops after the first match, so it runs at most once. Localytics and crash reporting
            // sit inside this loop too, so they start only when a match is found. A
            // SecurityException, or a missing meta-data bundle, skips this whole block, crash
            // reporting included.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // Matches only the process whose name is exactly the package name. A process named
                // with a ":suffix" after the package name does not match, so the SDKs are not
                // started there.
                if (process.processName.equals(NtentBaseApplication.getAppContext().getPackageName())) {
                    Apptimize.setup(this, apptimizeKey);
                    Apptimize.setUserAttribute("Brand", ApplicationHelper.getBrandHelper().getBrand());
                    // The device's ANDROID_ID from secure settings serves as the Apptimize pilot
                    // targeting id.
                    Apptimize.setPilotTargetingId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

                    if (localyticsEnabled) {
                        Localytics.autoIntegrate(this);
                        // This is used to add an icon to Localytics push
                        Localytics.setMessagingListener(new MessagingListenerV2Adapter() {
                            @Override
                            public NotificationCompat.Builder localyticsWillShowPushNotification(NotificationCompat.Builder builder,
                                                                         PushCampaign campaign) {
                                // Only the small icon on the builder Localytics supplies is
                                // replaced; every other field of the notification is left as
                                // Localytics set it.
                                return builder.setSmallIcon(R.drawable.ntent_icon_push);
                            }
                        });
                    }
                    setupCrashlytics();
                    break;
                }

            }
        } catch (SecurityException | NullPointerException ignored) {
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is printed; SecurityException and NullPointerException are
            // swallowed silently above.
            e.printStackTrace();
        }

        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String adjustToken = bundle.getString(ADJUST_APP_TOKEN);

            // A missing token gives null here, and the resulting NullPointerException is caught
            // below, so Adjust stays off and its lifecycle callbacks are never registered.
            if (!adjustToken.equalsIgnoreCase("UNSPECIFIED")) {

                // The string resource picks the environment: "ENVIRONMENT_SANDBOX" in any case
                // selects sandbox, and any other value, such as "production", selects production.
                String environment = !NtentBaseApplication.getAppContext().getString(R.string.key_adjust_environment).
                        equalsIgnoreCase("ENVIRONMENT_SANDBOX") ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;

                AdjustConfig config = new AdjustConfig(this, adjustToken, environment);
                // Verbose logging is set whichever environment was chosen.
                config.setLogLevel(LogLevel.VERBOSE);
                Adjust.onCreate(config);
                // Adjust needs resume and pause events to track sessions, so these callbacks are
                // added only after Adjust.onCreate has succeeded.
                registerActivityLifecycleCallbacks(new AdjustLifeCycleCallbacks());
            }

        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            // adjust will be disabled
        }


    }

    /**
     * Called only from the process-matching loop in setupSdks, so it runs at most once per call to
     * setupSdks and only in the main process.
     */
    private void setupCrashlytics() {
        // Nothing below runs on developer builds or when Fabric.isInitialized() returns true, so the
        // previous-run listener is not registered in those cases.
        if (!VersionUtils.isDeveloperBuild() && !Fabric.isInitialized()) {
            // Build the core kit with a listener that flags a crash in the previous run
            CrashlyticsCore.Builder coreBuilder = new CrashlyticsCore.Builder();
            CrashlyticsListener crashListener = new CrashlyticsListener() {
                @Override
                public void crashlyticsDidDetectCrashDuringPreviousExecution() {
                    // Tells DeepLinkHelper that the last run crashed, so feedback can be offered
                    // on launch.
                    DeepLinkHelper.setLaunchFeedback(true);
                }
            };
            if (coreBuilder.listener != null) {
                throw new IllegalStateException("listener already set.");
            }
            coreBuilder.listener = crashListener;
            // The core is built only after the listener is assigned, so the built core carries it.
            CrashlyticsCore core = coreBuilder.build();

            // Wrap the core kit into the Crashlytics kit
            Kit[] kits = new Kit[1];
            Crashlytics.Builder crashlyticsBuilder = new Crashlytics.Builder();
            if (core == null) {
                throw new NullPointerException("CrashlyticsCore Kit must not be null.");
            }
            if (crashlyticsBuilder.crashlyticsCore != null) {
                throw new IllegalStateException("CrashlyticsCore Kit already set.");
            }
            // The explicitly built core is stored in the builder; the null checks that follow keep
            // it in place.
            crashlyticsBuilder.crashlyticsCore = core;
            if (crashlyticsBuilder.coreBuilder != null) {
                if (crashlyticsBuilder.crashlyticsCore != null) {
                    throw new IllegalStateException("Must not use Deprecated methods delay(), disabled(), listener(), pinningInfoProvider() with core()");
                }
                crashlyticsBuilder.crashlyticsCore = crashlyticsBuilder.coreBuilder.build();
            }
            // These defaults fill only fields that are still null, so the core assigned above is
            // kept and never replaced by a new CrashlyticsCore().
            if (crashlyticsBuilder.answers == null) {
                crashlyticsBuilder.answers = new Answers();
            }
            if (crashlyticsBuilder.beta == null) {
                crashlyticsBuilder.beta = new Beta();
            }
            if (crashlyticsBuilder.crashlyticsCore == null) {
                crashlyticsBuilder.crashlyticsCore = new CrashlyticsCore();
            }
            // The three builder fields are passed in the order answers, beta, crashlyticsCore.
            // crashlyticsCore is the core that holds the crash listener.
            kits[0] = new Crashlytics(crashlyticsBuilder.answers, crashlyticsBuilder.beta, crashlyticsBuilder.crashlyticsCore);

            // Starts Fabric for this application with the single Crashlytics kit assembled above.
            Fabric.with(this, kits);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void registerWindowFocusChangedListener(WindowFocusChangedListener observer) {
        super.registerWindowFocusChangedListener(observer);
    }

    @Override
    public void unregisterWindowFocusChangedListener(WindowFocusChangedListener observer) {
        super.unregisterWindowFocusChangedListener(observer);
    }

    @Override
    public void onStartWithNative() {
        super.onStartWithNative();
        // The child process launcher is told the app came to the foreground, and then the MSISDN
        // check runs once native start-up has been done by super.
        ChildProcessLauncher.onBroughtToForeground();
        MSISDNHelper.checkAndStoreMSISDN(this);
    }

    /**
     * Returns a session whose start does nothing, so no variations work begins.
     */
    @Override
    public VariationsSession createVariationsSession() {
        // We are not currently adding support for variations
        return new VariationsSession() {
            @Override
            public void start(Context context) {
            }
        };
    }

    @Override
    public AuthenticatorNavigationInterceptor
    createAuthenticatorNavigationInterceptor(final Tab tab) {
        // Returning null gives every tab no authenticator navigation interceptor.
        return null;
    }

    @Override
    protected void startApplicationActivityTracker() {
        // Activity tracking is disabled
    }

    @Override
    protected void stopApplicationActivityTracker() {
        // Activity tracking is disabled
    }

    @Override
    public void checkIsAndroidEduDevice(AndroidEduOwnerCheckCallback callback) {
        super.checkIsAndroidEduDevice(callback);
    }

    @Override
    protected void showAutofillSettings() {
        super.showAutofillSettings();
    }

    @Override
    protected void showPasswordSettings() {
        super.showPasswordSettings();
    }

    @Override
    protected void showSingleOriginSettings(String url) {
        // Disabled, do nothing
    }

    @Override
    protected void initializeLibraryDependencies() {
        super.initializeLibraryDependencies();
    }

    /**
     * Left empty, so the superclass's shared-class initialisation does not run.
     */
    @Override
    public void initializeSharedClasses() {
    }

    @Override
    public void initializeProcess() {
        super.initializeProcess();
    }

    @Override
    public void initCommandLine() {
        // Chromium's command line is built from CommandLineHelper's arguments instead of the
        // default source, relying on CommandLineHelper.init having run in onCreate.
        CommandLine.init(CommandLineHelper.getCommandLineArgs(this));
    }

    @Override
    public LocationSettings createLocationSettings() {
        return super.createLocationSettings();
    }

    @Override
    public PowerBroadcastReceiver getPowerBroadcastReceiver() {
        return super.getPowerBroadcastReceiver();
    }

    @Override
    protected void openClearBrowsingData(Tab tab) {
        super.openClearBrowsingData(tab);
    }

    @Override
    protected boolean areParentalControlsEnabled() {
        return super.areParentalControlsEnabled();
    }

    @Override
    protected void removeSessionCookies() {
        super.removeSessionCookies();
    }

    @Override
    public FeedbackReporter createFeedbackReporter() {
        // Returning null means no feedback reporter is created.
        return null;
    }

    @Override
    public ExternalAuthUtils createExternalAuthUtils() {
        return super.createExternalAuthUtils();
    }

    @Override
    public HelpAndFeedback createHelpAndFeedback() {
        // Returning null means no help and feedback handler is created.
        return null;
    }

    @Override
    public ActivityWindowAndroid createActivityWindowAndroid(Activity activity) {
        // Each call creates a new window wrapper for the activity passed in.
        return new ActivityWindowAndroid(activity);
    }

    @Override
    public PolicyAuditor getPolicyAuditor() {
        return super.getPolicyAuditor();
    }

    @Override
    public MultiWindowUtils createMultiWindowUtils() {
        return super.createMultiWindowUtils();
    }

    @Override
    public RequestGenerator createOmahaRequestGenerator() {
        // Returning null means no Omaha request generator is created.
        return null;
    }

    @Override
    public GSAHelper createGsaHelper() {
        // Returning null means no search app helper is created.
        return null;
    }

    @Override
    protected AppDetailsDelegate createAppDetailsDelegate() {
        return super.createAppDetailsDelegate();
    }

    @Override
    public RevenueStats createRevenueStatsInstance() {
        // A plain RevenueStats is returned rather than the superclass's instance.
        return new RevenueStats();
    }

    @Override
    public boolean areLibraryDependenciesInitialized() {
        return super.areLibraryDependenciesInitialized();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Static and reads each value fresh from SettingsManager, so calling it again pushes the
     * current settings. Several values are inverted: third-party cookies are blocked when they are
     * not allowed, and pop-ups are enabled when BLOCK_POPUPS is false. JavaScript is always
     * enabled whatever the settings say.
     */
    public static void initializeSettings() {
        PrefServiceBridge.getInstance().nativeSetAllowCookiesEnabled(
                SettingsManager.getInstance().readBoolean(SettingDefinition.ALLOW_COOKIES));

        PrefServiceBridge.getInstance().nativeSetBlockThirdPartyCookiesEnabled(
                !SettingsManager.getInstance().readBoolean(SettingDefinition.ALLOW_THIRD_PARTY_COOKIES));

        PrefServiceBridge.getInstance().nativeSetRememberPasswordsEnabled(
                SettingsManager.getInstance().readBoolean(SettingDefinition.ALLOW_SAVING_PASSWORDS));

        PrefServiceBridge.getInstance().nativeSetDoNotTrackEnabled(
                SettingsManager.getInstance().readBoolean(SettingDefinition.REQUEST_DO_NOT_TRACK));

        PrefServiceBridge.getInstance().nativeSetContentSettingEnabled(
                4/*ContentSettingsType.CONTENT_SETTINGS_TYPE_POPUPS*/,
                !SettingsManager.getInstance().readBoolean(SettingDefinition.BLOCK_POPUPS));

        PrefServiceBridge.getInstance().nativeSetContentSettingEnabled(
                2/*ContentSettingsType.CONTENT_SETTINGS_TYPE_JAVASCRIPT*/, true);

        PersonalDataManager.setAutofillEnabled(
                SettingsManager.getInstance().readBoolean(SettingDefinition.ALLOW_AUTOFILL));
    }

    public void setupDevTools() {
        // The socket name is a fixed literal, and remote debugging is enabled under the
        // permission-based security mode.
        devToolsServer = new DevToolsServer("examplebrowser");
        devToolsServer.setRemoteDebuggingEnabled(
                true, DevToolsServer.Security.ALLOW_DEBUG_PERMISSION);
    }

    /**
     * Forwards activity resume and pause events to Adjust.
     */
    private static class AdjustLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each activity resume is passed to Adjust so it can resume session tracking.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Each activity pause is passed to Adjust so it can pause session tracking.
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
