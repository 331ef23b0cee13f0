// Stand-in for Chromium's FeedbackReporter (stubs/): sends user feedback; the app only creates or hands it on.
package org.chromium.chrome.browser.feedback;

public class FeedbackReporter {
}
