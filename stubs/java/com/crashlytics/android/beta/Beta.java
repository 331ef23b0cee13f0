// Stand-in for Crashlytics' Beta kit, the beta distribution (stubs/): the app only creates it.
package com.crashlytics.android.beta;

public class Beta {
}
