/*
 * Builds a feedback email and hands it to an email client through a chooser. The body holds the
 * user's description, a version, device and time block, and, when the additional-info switch is
 * on, network, memory and recent-event details. Two checkboxes are kept opposite and pick the
 * subject. Two switches set flags that sendEmail reads to decide whether to attach the stored
 * screenshot and add the extra details. Launch extras can preselect the complaint box or lock the
 * screenshot off, and the nested EventsForFeedback keeps a process-wide, size-capped log of
 * timestamped event names that sendEmail appends.
 */
package com.fennenex.browser.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.notification.DeepLinkHelper;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.VersionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Screen that enables the user to submit feedback, which is only connected to the feedback email address from the settings.
 * It manages the complaint/suggestion CB behavior, the screenshot and additional info switches, the back button and
 * the send email button
 */
@ContentView("ntent_activity_feedback")
public class FeedbackActivity extends BaseActivity {

    /**
     * onCreate checks only whether this extra is present and ignores its value, so any value
     * preselects the complaint box.
     */
    public static final String EXTRA_IS_COMPLAINT = "EXTRA_IS_COMPLAINT";

    /**
     * Presence alone marks a deep-link launch, which unchecks and locks the screenshot switch.
     */
    public static final String EXTRA_IS_DEEPLINK = "EXTRA_IS_DEEP_LINK";

    /**
     * Its checked state picks the suggestion subject in sendEmail; when it is unchecked the
     * complaint subject is used.
     */
    @InjectView("suggestion_cb")
    CheckBox mCbSuggestion;

    @InjectView("ntent_feedback_description")
    EditText mDescription;

    @InjectView("complaint_cb")
    CheckBox mComplaint;

    @InjectView("ntent_feedback_screenshot_switch")
    SwitchCompat mScreenshot;

    @InjectView("ntent_feedback_additional_info_switch")
    SwitchCompat mAdditionalInformation;

    /**
     * Both flags start true to match the switches' initial state, and only their listeners update
     * them, but for a deep-link launch, which turns the screenshot flag off with its switch.
     */
    boolean mIsScreenshot = true;
    boolean mIsAdditionalInfo = true;

    /**
     * Keeps the two boxes opposite, so checking suggestion unchecks complaint and unchecking it
     * checks complaint. The complaint listener is detached around setChecked so that change does
     * not call back into this pair and flip this box again.
     */
    CompoundButton.OnCheckedChangeListener suggestionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            mComplaint.setOnCheckedChangeListener(null);
            mComplaint.setChecked(!isChecked);
            mComplaint.setOnCheckedChangeListener(complaintListener);
        }
    };

    /**
     * Mirror of suggestionListener for the complaint box; it reattaches suggestionListener
     * afterwards so later taps on the suggestion box still sync.
     */
    CompoundButton.OnCheckedChangeListener complaintListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            mCbSuggestion.setOnCheckedChangeListener(null);
            mCbSuggestion.setChecked(!isChecked);
            mCbSuggestion.setOnCheckedChangeListener(suggestionListener);
        }
    };

    /**
     * Copies the switch state into mIsScreenshot, which sendEmail reads to decide whether to
     * attach the screenshot URI and grant access to it.
     */
    private CompoundButton.OnCheckedChangeListener screenshotSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (!isChecked) {
                mIsScreenshot = false;
            } else {
                mIsScreenshot = true;
            }
        }
    };

    /**
     * Copies the switch state into mIsAdditionalInfo. When it is false, sendEmail leaves out
     * network status, memory and recent events but still adds the version, device and time block.
     */
    private CompoundButton.OnCheckedChangeListener additionalInformationSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (!isChecked) {
                mIsAdditionalInfo = false;
            } else {
                mIsAdditionalInfo = true;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasExtra tests presence only, so a false boolean extra still counts as a complaint
        // launch.
        final boolean isComplaint = getIntent().hasExtra(EXTRA_IS_COMPLAINT);
        final boolean isNotDeeplink = !getIntent().hasExtra(EXTRA_IS_DEEPLINK);

        // If the feedback screen is opened via deeplink
        // we turn off and lock the screenshot switch
        if (!isNotDeeplink) {
            // The listeners are attached only at the end of onCreate, so these setChecked calls
            // fire none of them; that is why the flag is also cleared by hand here.
            mScreenshot.setChecked(false);
            // A non-clickable switch keeps the user from turning the screenshot back on during a
            // deep-link launch.
            mScreenshot.setClickable(false);
            mIsScreenshot = false;
        }

        if (isComplaint) {
            // Both boxes are set explicitly because no listener is attached yet to keep them
            // opposite.
            mComplaint.setChecked(true);
            mCbSuggestion.setChecked(false);
        }

        DeepLinkHelper.setLaunchFeedback(false);
        mCbSuggestion.setOnCheckedChangeListener(suggestionListener);
        mComplaint.setOnCheckedChangeListener(complaintListener);
        mScreenshot.setOnCheckedChangeListener(screenshotSwitchListener);
        mAdditionalInformation.setOnCheckedChangeListener(additionalInformationSwitchListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void arrowBackNavigation(View view) {
        finish();
    }

    /**
     * Static and package-private so EventsForFeedback stamps events in the same format. The
     * pattern uses a 12-hour clock (hh) with an AM/PM marker (a) in the default locale, and a new
     * formatter is built on each call.
     */
    static String formatCurrentTime() {
        // getting current time in system
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.getDefault());
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Builds the body, subject and attachment, then narrows the targets to apps that handle both a
     * send intent and a mailto URI. It opens a chooser with the first such app as the main target
     * and the rest as extra entries; if none qualify it shows a toast instead.
     */
    public void sendEmail(View view) {
        // Compose the email body
        StringBuilder emailBodyBuilder = new StringBuilder();
        // The user's text comes first, followed by blank lines, a separator and a localized
        // phrase, and only then the device block.
        emailBodyBuilder.append(mDescription.getText().toString()).append("\n\n\n");
        emailBodyBuilder.append("\n**************\n").append(getString(R.string.ntent_feedback_email_phrase)).append("\n\n");

        // Adding default information about app, time and current device
        String currentTime = formatCurrentTime();
        StringBuilder defaultAppInformation = new StringBuilder();
        defaultAppInformation.append(("Application Version: " + VersionUtils.getVersion())).append("\n");
        defaultAppInformation.append(("OS Version: " + Build.VERSION.RELEASE)).append("\n");
        defaultAppInformation.append("Device Model: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        defaultAppInformation.append("Time: ").append(currentTime).append("\n");
        // Kept apart from the body so the analytics event below gets only the version, OS, device
        // and time lines.
        String defaultAppInformationString = defaultAppInformation.toString();
        String emailBodyString;
        // Both branches add the same device block and separator; only this branch adds connection
        // type, memory and the recent-event log.
        if (mIsAdditionalInfo) {
            emailBodyBuilder.append(defaultAppInformation).append("\n**************\n");
            emailBodyBuilder.append("Network Status : " + getConnectionType() + "\n\n");
            emailBodyBuilder.append(getDeviceMemory() + "\n\n");
            emailBodyBuilder.append(EventsForFeedback.feedbackEventsString()).append("\n**************\n");
            emailBodyString = emailBodyBuilder.toString();

        } else {
            emailBodyBuilder.append(defaultAppInformation).append("\n**************\n");
            emailBodyString = emailBodyBuilder.toString();
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The recipient is the single address read from the feedback-email setting.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{SettingsManager.getInstance().readString(SettingDefinition.END_POINT_FEEDBACK_EMAIL)});

        String subject;
        if (mCbSuggestion.isChecked()) {
            subject = getString(R.string.ntent_feedback_suggestion);
        } else {
            subject = getString(R.string.ntent_feedback_complaint);
        }

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBodyString);
        File screenshotFile = new File(getFilesDir(), "screenshot.png");
        // The FileProvider authority is the app's package name and the file is screenshot.png in
        // internal files. The URI is built even when nothing is attached, because its MIME type
        // becomes the intent type.
        Uri screenshotUri = FileProvider.getUriForFile(this, getPackageName(), screenshotFile);
        emailIntent.setType(getContentResolver().getType(screenshotUri));
        if (mIsScreenshot) {
            // setFlags replaces any earlier flags; the grant lets the receiving app open the file
            // behind the content URI.
            emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        }
        // ACTION_SEND alone matches any share target, so a mailto ACTION_SENDTO intent is also
        // resolved to pick out apps that are email clients.
        Intent mailToIntent = new Intent(Intent.ACTION_SENDTO);
        mailToIntent.setData(Uri.parse("mailto:"));

        // check that an email client is available on the device, otherwise show a message
        if (emailIntent.resolveActivity(getPackageManager()) != null &&
                mailToIntent.resolveActivity(getPackageManager()) != null) {

            PackageManager pm = getPackageManager();
            List<ResolveInfo> mailApps = pm.queryIntentActivities(emailIntent, 0);
            List<ResolveInfo> mailToApps = pm.queryIntentActivities(mailToIntent, 0);
            List<ResolveInfo> finalMailApps = new ArrayList<>();

            // Keeps each mailto handler whose package also accepts the send intent. For example,
            // if a messaging app and a mail app both take ACTION_SEND but only the mail app takes
            // mailto, only the mail app remains.
            for (ResolveInfo mailToInfo : mailToApps) {
                for (ResolveInfo mailInfo : mailApps) {
                    if (mailToInfo.activityInfo.packageName.equalsIgnoreCase(mailInfo.activityInfo.packageName))
                        finalMailApps.add(mailToInfo);
                }
            }

            // With no app that handles both, there is no email client to send from.
            if (finalMailApps.isEmpty()) {
                Toast.makeText(this, getString(R.string.ntent_feedback_no_email), Toast.LENGTH_SHORT).show();
                return;
            }

            // Get the preferred email client and display
            emailIntent.setPackage(finalMailApps.get(0).activityInfo.packageName);
            // The first qualifying app is the chooser's main target through setPackage above. Each
            // later app gets its own copy of the intent, with the same recipient, subject, body,
            // type and optional attachment, wrapped in a LabeledIntent that carries its label and
            // icon.
            List<LabeledIntent> intentList = new ArrayList<>();
            for (int i = 0; i < finalMailApps.size(); i++) {

                // Index 0 is skipped because emailIntent already serves it; with one qualifying
                // app the list stays empty and the chooser offers only that app.
                if (i != 0) {
                    ResolveInfo info = finalMailApps.get(i);
                    String packageName = info.activityInfo.packageName;
                    String name = info.activityInfo.name;

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SettingsManager.getInstance().readString(SettingDefinition.END_POINT_FEEDBACK_EMAIL)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, emailBodyString);
                    intent.setType(getContentResolver().getType(screenshotUri));
                    if (mIsScreenshot) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    }

                    // An explicit component makes each extra entry open that exact activity
                    // instead of being resolved again.
                    intent.setComponent(new ComponentName(packageName, name));
                    intentList.add(new LabeledIntent(intent, packageName, info.loadLabel(pm), info.icon));
                }
            }

            // toArray fills the presized array and returns it; EXTRA_INITIAL_INTENTS takes an
            // array rather than a list.
            LabeledIntent[] extraIntents = new LabeledIntent[intentList.size()];
            extraIntents = intentList.toArray(extraIntents);

            Intent chooserIntent = Intent.createChooser(emailIntent, getString(R.string.ntent_feedback_intent_chooser_title));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

            startActivity(chooserIntent);

            // The event is recorded as soon as the chooser opens, whether or not the user goes on
            // to send. It carries the subject, the raw description and the device block.
            final AnalyticsModel eventUserFeedbackSent =
                    Analytics.EVENT_USER_FEEDBACK_SENT.createEvent(subject,
                            mDescription.getText().toString(), defaultAppInformationString);
            AnalyticsManager.getInstance(getApplicationContext()).addTestEvent(eventUserFeedbackSent);

        } else {
            // Reached when either the send intent or the mailto intent has no handler at all.
            Toast.makeText(this, getString(R.string.ntent_feedback_no_email), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the active network's type name, such as WIFI or MOBILE, when it is connected or
     * connecting; a null or disconnected network yields "Not connected".
     */
    String getConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected ? activeNetwork.getTypeName() : "Not connected";
    }

    /**
     * This method gets the memory size in devices.
     * The logic here is to get the memory size in MB from the bytes obtained and then typecast it to double.
     *
     * @return will return the memory sizes both the total and the available memory.
     */
    String getDeviceMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        // The division is done on longs, so any fraction of a MB is dropped before the value
        // widens to double. For example, 3,221,225,472 bytes / 1,048,576 gives 3072, printed as
        // 3072.0.
        double availableMemoryInMB = memoryInfo.availMem / (1024L * 1024L);
        double totalMemoryInMB = memoryInfo.totalMem / (1024L * 1024L);
        String memoryInfoString = "Device Memory";
        String totalMemoryInfo = "Total memory in MB : " + totalMemoryInMB + " MB ";
        String availableMemoryInfo = "Available memory in MB : " + availableMemoryInMB + " MB";

        // The result is three lines: the heading, the total figure and the available figure.
        memoryInfoString += "\n" + totalMemoryInfo + "\n" + availableMemoryInfo;
        return memoryInfoString;
    }

    /**
     * The EventsForFeedback store and manage the events occurred in the app/device
     */
    public static class EventsForFeedback {

        /**
         * Cap on recentEvents; adding a 21st entry first drops the oldest one at index 0.
         */
        static final int MAX_SIZE = 20;

        /**
         * Names in this set are never recorded. The match is exact and case-sensitive and runs on
         * the name before addEvent strips "ntent".
         */
        static final HashSet<String> ignoreList = new HashSet<String>(Arrays.asList("current_tab_count",
                                        "web_page_url_loaded", "tab_mode_time_spent", "Web Site Initiated", "ntent_onboarding_show_browser")) {
        };

        /**
         * Static, so one log is shared by every activity instance for the life of the process. add
         * is overridden to evict the oldest entry once MAX_SIZE is reached, which keeps the list
         * oldest first.
         */
        static ArrayList<String> recentEvents = new ArrayList<String>(MAX_SIZE) {
            @Override
            public final boolean add(String s) {
                if (recentEvents.size() >= MAX_SIZE) {
                    recentEvents.remove(0);
                }

                return super.add(s);
            }
        };

        /**
         * Each entry is "time : name" with every case-insensitive occurrence of "ntent" removed
         * from the name. For example, "ntent_tab_opened" is stored as "<time> : _tab_opened".
         */
        public static void addEvent(String eventName) {
            String time = FeedbackActivity.formatCurrentTime();
            if (!ignoreList.contains(eventName)) {
                recentEvents.add(time + " : " + eventName.replaceAll("(?i)ntent", ""));
            }
        }

        /**
         * Joins the entries oldest first, one per line, with a trailing newline; it returns an
         * empty string if nothing has been recorded.
         */
        public static String feedbackEventsString() {
            StringBuilder eventStringBuilder = new StringBuilder();
            for (String event : recentEvents) {
                eventStringBuilder.append(event).append("\n");
            }
            return eventStringBuilder.toString();
        }
    }
}
