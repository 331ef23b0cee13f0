// Stand-in for the Adjust attribution SDK's log levels (stubs/): only the level the app sets.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
