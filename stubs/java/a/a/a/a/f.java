// Stand-in for the crash-reporting framework's entry point, under its obfuscated name (stubs/):
// a(Context, kits) starts the kits once; c() tells whether that happened.
package a.a.a.a;

import android.content.Context;

public final class f {

    private static p[] sKits;

    private f() { }

    /**
     * Starts the kits; later calls are ignored.
     */
    public static synchronized void a(Context context, p... kits) {
        if (sKits != null) {
            return;
        }
        sKits = kits.clone();
        for (p kit : sKits) {
            kit.start(context.getApplicationContext());
        }
    }

    /**
     * Whether a(Context, kits) has run.
     */
    public static synchronized boolean c() {
        return sKits != null;
    }
}
