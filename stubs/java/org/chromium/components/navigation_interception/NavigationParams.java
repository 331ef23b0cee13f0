/*
 * Holds one navigation's details in public final fields, each copied from the constructor argument
 * of that name.
 */
package org.chromium.components.navigation_interception;

// Stand-in for Chromium's NavigationParams (stubs/): one navigation, as shown to the intercept
// navigation delegate before it starts.
public class NavigationParams {
    public final String url;
    public final String referrer;
    public final boolean hasUserGesture;
    public final int pageTransitionType;
    public final boolean isRedirect;
    public final boolean isExternalProtocol;
    public final boolean isMainFrame;
    public final boolean hasUserGestureCarryover;

    public NavigationParams(String url, String referrer, boolean hasUserGesture, int pageTransitionType,
            boolean isRedirect, boolean isExternalProtocol, boolean isMainFrame, boolean hasUserGestureCarryover) {
        this.url = url;
        this.referrer = referrer;
        this.hasUserGesture = hasUserGesture;
        this.pageTransitionType = pageTransitionType;
        this.isRedirect = isRedirect;
        this.isExternalProtocol = isExternalProtocol;
        this.isMainFrame = isMainFrame;
        this.hasUserGestureCarryover = hasUserGestureCarryover;
    }
}
