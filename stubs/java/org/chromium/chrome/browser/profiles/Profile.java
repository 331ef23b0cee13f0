// Stand-in for Chromium's Profile (stubs/): the one browsing profile.
package org.chromium.chrome.browser.profiles;

public class Profile {
    private static Profile sLastUsedProfile;

    private Profile() {
    }

    public static synchronized Profile getLastUsedProfile() {
        if (sLastUsedProfile == null) sLastUsedProfile = new Profile();
        return sLastUsedProfile;
    }
}
