// Stand-in for Chromium's EventFilter (stubs/): layouts filter no gestures here.
package org.chromium.chrome.browser.compositor.layouts.eventfilter;

public interface EventFilter {
}
