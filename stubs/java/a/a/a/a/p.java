// Stand-in for the crash-reporting framework's kit base class, under its obfuscated name (stubs/).
package a.a.a.a;

import android.content.Context;

public abstract class p {

    /**
     * Called once by f.a when the framework starts the kit.
     */
    protected void start(Context context) {
    }
}
