// Stand-in for Chromium's DeviceClassManager (stubs/): features chosen by the class of device.
package org.chromium.chrome.browser.device;

import org.chromium.base.SysUtils;

public class DeviceClassManager {
    private static DeviceClassManager sInstance;

    /** Tab thumbnails are taken except on low-end devices. */
    public boolean mEnableSnapshots = !SysUtils.isLowEndDevice();

    public static synchronized DeviceClassManager getInstance() {
        if (sInstance == null) sInstance = new DeviceClassManager();
        return sInstance;
    }
}
