// Stand-in for Chromium's PersonalDataManager (stubs/): keeps whether form autofill is on.
package org.chromium.chrome.browser.autofill;

public class PersonalDataManager {
    private static boolean sAutofillEnabled;

    public static void setAutofillEnabled(boolean enabled) {
        sAutofillEnabled = enabled;
    }

    public static boolean isAutofillEnabled() {
        return sAutofillEnabled;
    }
}
