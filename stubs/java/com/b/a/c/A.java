// Stand-in for the crash reporter's listener, under its obfuscated name (stubs/).
package com.b.a.c;

public interface A {

    void crashlyticsDidDetectCrashDuringPreviousExecution();
}
