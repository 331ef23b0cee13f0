// Stand-in for Chromium's AndroidEduOwnerCheckCallback (stubs/): the answer to whether the device is an Android-for-Education one.
package org.chromium.chrome.browser.services;

public interface AndroidEduOwnerCheckCallback {
    void onSchoolCheckDone(boolean isAndroidEduDevice);
}
