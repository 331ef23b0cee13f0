package org.chromium.base;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

// Stand-in for Chromium's SysUtils (stubs/): a device is low-end when it has 512 MB of memory or
// less, unless the command line forces the mode on or off.
public final class SysUtils {
    private static final long LOW_END_MEMORY_KB = 512 * 1024;

    private SysUtils() {}

    public static boolean isLowEndDevice() {
        CommandLine commandLine = CommandLine.getInstance();
        if (commandLine.hasSwitch("enable-low-end-device-mode")) return true;
        if (commandLine.hasSwitch("disable-low-end-device-mode")) return false;
        long memoryKb = totalMemoryKb();
        return memoryKb > 0 && memoryKb <= LOW_END_MEMORY_KB;
    }

    /** MemTotal from /proc/meminfo, or 0 when it can't be read. */
    private static long totalMemoryKb() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (IOException | NumberFormatException e) {
            // Unknown memory size: not treated as low-end.
        }
        return 0;
    }
}
