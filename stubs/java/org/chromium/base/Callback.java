package org.chromium.base;

// Stand-in for Chromium's Callback (stubs/): a one-shot result callback.
public interface Callback<T> {
    void onResult(T result);
}
