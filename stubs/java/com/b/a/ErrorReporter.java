// Stand-in for the crash reporter's handled-error report, under its package's obfuscated name
// (stubs/): keeps each reported throwable.
package com.b.a;

import java.util.ArrayList;
import java.util.List;

public final class ErrorReporter {

    private static final List<Throwable> sReports = new ArrayList<Throwable>();

    private ErrorReporter() { }

    public static synchronized void report(Throwable throwable) {
        sReports.add(throwable);
    }
}
