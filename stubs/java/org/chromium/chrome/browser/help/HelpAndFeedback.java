// Stand-in for Chromium's HelpAndFeedback (stubs/): opens the help pages; the app only creates or hands it on.
package org.chromium.chrome.browser.help;

public class HelpAndFeedback {
}
