package org.chromium.base.metrics;

// Stand-in for Chromium's RecordHistogram (stubs/): there is no metrics backend to record into, so
// samples are dropped.
public class RecordHistogram {
    public static void recordCountHistogram(String name, int sample) {}

    public static void recordEnumeratedHistogram(String name, int sample, int boundary) {}
}
