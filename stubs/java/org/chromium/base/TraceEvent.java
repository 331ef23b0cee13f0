package org.chromium.base;

// Stand-in for Chromium's TraceEvent (stubs/): there is no tracing backend to switch on or off.
public class TraceEvent {
    public static void setEnabled(boolean enabled) {}

    public static void setATraceEnabled(boolean enabled) {}
}
