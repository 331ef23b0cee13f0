// Stand-in for Chromium's PolicyAuditor (stubs/): reports enterprise-policy events; the app only creates or hands it on.
package org.chromium.chrome.browser.policy;

public class PolicyAuditor {
}
