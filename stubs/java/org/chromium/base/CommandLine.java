package org.chromium.base;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Chromium's CommandLine (stubs/): the process-wide switches ("--name" or
// "--name=value"); arguments that are not switches are dropped.
public class CommandLine {
    private static CommandLine sCommandLine;

    private final Map<String, String> mSwitches = new HashMap<>();

    public static synchronized void init(String[] args) {
        CommandLine commandLine = new CommandLine();
        if (args != null) {
            for (String arg : args) {
                if (arg == null || !arg.startsWith("--")) continue;
                String nameValue = arg.substring(2);
                int equals = nameValue.indexOf('=');
                if (equals < 0) {
                    commandLine.mSwitches.put(nameValue, "");
                } else {
                    commandLine.mSwitches.put(nameValue.substring(0, equals), nameValue.substring(equals + 1));
                }
            }
        }
        sCommandLine = commandLine;
    }

    /** The current command line; an empty one until init() is called. */
    public static synchronized CommandLine getInstance() {
        if (sCommandLine == null) sCommandLine = new CommandLine();
        return sCommandLine;
    }

    public synchronized boolean hasSwitch(String name) {
        return mSwitches.containsKey(name);
    }

    public synchronized void appendSwitchWithValue(String name, String value) {
        mSwitches.put(name, value);
    }
}
