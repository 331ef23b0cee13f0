// Stand-in for Chromium's LocationSettings (stubs/): the app's location permission settings; the app asks it nothing.
package org.chromium.chrome.browser.preferences;

public class LocationSettings {
}
