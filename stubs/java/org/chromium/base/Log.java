package org.chromium.base;

import java.util.Arrays;

// Stand-in for Chromium's Log (stubs/): formats "%s" style messages (only when arguments are
// given) and passes a trailing Throwable argument on to android.util.Log.
public final class Log {
    private Log() {}

    private static String format(String message, Object[] args) {
        int count = args.length;
        // A message whose only argument is a Throwable stays unformatted in this stub, while
        // Chromium's Log still passes it through String.format.
        if (count > 0 && args[count - 1] instanceof Throwable) count--;
        return count == 0 ? message : String.format(message, Arrays.copyOf(args, count));
    }

    private static Throwable throwable(Object[] args) {
        return args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    public static void v(String tag, String message, Object... args) {
        android.util.Log.v(tag, format(message, args), throwable(args));
    }

    public static void i(String tag, String message, Object... args) {
        android.util.Log.i(tag, format(message, args), throwable(args));
    }

    public static void w(String tag, String message, Object... args) {
        android.util.Log.w(tag, format(message, args), throwable(args));
    }

    public static void e(String tag, String message, Object... args) {
        android.util.Log.e(tag, format(message, args), throwable(args));
    }
}
