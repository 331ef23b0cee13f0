// Stand-in for the Fabric SDK's entry point (stubs/): with(Context, kits) starts the kits once;
// isInitialized() tells whether that happened.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private static Kit[] sKits;

    private Fabric() { }

    /**
     * Starts the kits; later calls are ignored.
     */
    public static synchronized void with(Context context, Kit... kits) {
        if (sKits != null) {
            return;
        }
        sKits = kits.clone();
        for (Kit kit : sKits) {
            kit.start(context.getApplicationContext());
        }
    }

    /**
     * Whether with(Context, kits) has run.
     */
    public static synchronized boolean isInitialized() {
        return sKits != null;
    }
}
