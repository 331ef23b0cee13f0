package com.fennenex.browser.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fennenex.browser.R;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchFeedbackEvent;

/**
 * Reads the browser's launch intents for the app's own deep links (push campaigns send them):
 * "<scheme>://promptdefault" asks to make this the default browser, "<scheme>://feedback" opens
 * the feedback screen ("?complaint=true" preselects a complaint).
 */
public class DeepLinkHelper {

    private static final String HOST_PROMPT_DEFAULT = "promptdefault";
    private static final String HOST_FEEDBACK = "feedback";
    private static final String PARAM_COMPLAINT = "complaint";

    /**
     * Set when the previous run crashed, cleared once the feedback screen opens.
     */
    private static volatile boolean launchFeedback;

    private final String scheme;

    public DeepLinkHelper(Activity activity) {
        scheme = activity.getString(R.string.ntent_deep_link_scheme);
    }

    public static void setLaunchFeedback(boolean launch) {
        launchFeedback = launch;
    }

    private boolean isDeepLink(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        return uri != null && scheme.equalsIgnoreCase(uri.getScheme());
    }

    public boolean isPromptDefault(Intent intent) {
        return isDeepLink(intent) && HOST_PROMPT_DEFAULT.equalsIgnoreCase(intent.getData().getHost());
    }

    /**
     * Acts on a deep link and returns true for every link of the app's scheme, so that none is
     * loaded as a web address. After a crash it also opens the feedback screen as a complaint,
     * whatever the intent.
     */
    public boolean handledDeepLink(Intent intent) {
        if (launchFeedback) {
            OttoBus.getInstance().post(new LaunchFeedbackEvent(true, true));
        }
        if (!isDeepLink(intent)) {
            return false;
        }
        Uri uri = intent.getData();
        if (HOST_FEEDBACK.equalsIgnoreCase(uri.getHost())) {
            OttoBus.getInstance().post(new LaunchFeedbackEvent(
                    uri.getBooleanQueryParameter(PARAM_COMPLAINT, false), true));
        }
        return true;
    }
}
