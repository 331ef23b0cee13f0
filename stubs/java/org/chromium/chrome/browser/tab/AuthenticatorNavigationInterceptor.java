package org.chromium.chrome.browser.tab;

// Stand-in for Chromium's AuthenticatorNavigationInterceptor (stubs/): takes over navigations to an
// authenticator; an implementation says whether it handled the current one.
public abstract class AuthenticatorNavigationInterceptor {
    public abstract boolean handleAuthenticatorUrl();
}
