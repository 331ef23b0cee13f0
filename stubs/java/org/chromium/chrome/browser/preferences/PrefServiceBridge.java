// Stand-in for Chromium's PrefServiceBridge (stubs/): keeps the browser preferences the app sets and answers from them.
package org.chromium.chrome.browser.preferences;

import android.util.SparseBooleanArray;

public class PrefServiceBridge {
    private static PrefServiceBridge sInstance;

    private boolean mAllowCookies;
    private boolean mBlockThirdPartyCookies;
    private boolean mRememberPasswords;
    private boolean mDoNotTrack;
    private final SparseBooleanArray mContentSettings = new SparseBooleanArray();

    public static synchronized PrefServiceBridge getInstance() {
        if (sInstance == null) sInstance = new PrefServiceBridge();
        return sInstance;
    }

    /** No browsing data is kept here (no renderer stores any), so clearing finishes at once. */
    public void clearBrowsingData(OnClearBrowsingDataListener listener, int[] dataTypes,
            int timePeriod) {
        if (listener != null) listener.onBrowsingDataCleared();
    }

    public void nativeSetAllowCookiesEnabled(boolean allow) {
        mAllowCookies = allow;
    }

    public boolean isAcceptCookiesEnabled() {
        return mAllowCookies;
    }

    public void nativeSetBlockThirdPartyCookiesEnabled(boolean block) {
        mBlockThirdPartyCookies = block;
    }

    public boolean isBlockThirdPartyCookiesEnabled() {
        return mBlockThirdPartyCookies;
    }

    public void nativeSetRememberPasswordsEnabled(boolean remember) {
        mRememberPasswords = remember;
    }

    public boolean isRememberPasswordsEnabled() {
        return mRememberPasswords;
    }

    public void nativeSetDoNotTrackEnabled(boolean doNotTrack) {
        mDoNotTrack = doNotTrack;
    }

    /** {@code type} is a content settings type: 2 JavaScript, 4 pop-ups. */
    public void nativeSetContentSettingEnabled(int type, boolean enabled) {
        mContentSettings.put(type, enabled);
    }

    public boolean isContentSettingEnabled(int type) {
        return mContentSettings.get(type);
    }

    public interface OnClearBrowsingDataListener {
        void onBrowsingDataCleared();
    }
}
