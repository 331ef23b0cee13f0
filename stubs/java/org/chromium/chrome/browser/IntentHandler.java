package org.chromium.chrome.browser;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Stand-in for Chromium's IntentHandler (stubs/): the extras the browser puts on its intents.
public class IntentHandler {
    /** Extra holding a PendingIntent of this app, which marks an intent as sent by the app itself. */
    public static final String EXTRA_TRUSTED_APPLICATION_CODE = "trusted_application_code_extra";

    /** What an intent asks the browser to do with a tab; the name is used as an extra's key. */
    public enum TabOpenType {
        BRING_TAB_TO_FRONT
    }

    public static void setPendingReferrer(Intent intent, String referrerUrl) {
        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrerUrl));
    }

    public static void addTrustedIntentExtras(Intent intent, Context context) {
        Intent appIntent = new Intent().setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TRUSTED_APPLICATION_CODE,
                PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_IMMUTABLE));
    }
}
