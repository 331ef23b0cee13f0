// Stand-in for the crash-reporting framework's report switch (stubs/): reports are on once the
// framework has been started.
package a.a.a.a;

public final class DevFlags {

    private DevFlags() { }

    public static boolean isEnabled() {
        return f.c();
    }
}
