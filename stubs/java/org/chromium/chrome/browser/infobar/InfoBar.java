// Stand-in for Chromium's InfoBar (stubs/): a bar shown above a page; none are made without a renderer.
package org.chromium.chrome.browser.infobar;

public class InfoBar {
}
