// Stand-in for the Fabric SDK's kit base class (stubs/).
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /**
     * Called once by Fabric.with when the framework starts the kit.
     */
    protected void start(Context context) {
    }
}
