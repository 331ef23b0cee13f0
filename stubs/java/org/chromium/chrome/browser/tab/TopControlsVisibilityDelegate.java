package org.chromium.chrome.browser.tab;

// Stand-in for Chromium's TopControlsVisibilityDelegate (stubs/): decides for a tab whether its top
// controls may be shown; nothing here asks it.
public class TopControlsVisibilityDelegate {
}
