package org.chromium.content_public.common;

// Stand-in for Chromium's Referrer (stubs/): a referrer URL and its policy.
public class Referrer {
    private final String mUrl;
    private final int mPolicy;

    public Referrer(String url, int policy) {
        mUrl = url;
        mPolicy = policy;
    }

    public String getUrl() {
        return mUrl;
    }
}
