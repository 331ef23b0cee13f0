package org.chromium.content_public.browser;

import org.chromium.content_public.common.Referrer;
import org.chromium.ui.base.PageTransition;

// Stand-in for Chromium's LoadUrlParams (stubs/): what a tab is asked to load.
public class LoadUrlParams {
    public String mUrl;
    public int mTransitionType;
    public String mVerbatimHeaders;
    public Referrer mReferrer;

    public LoadUrlParams(String url) {
        this(url, PageTransition.LINK);
    }

    public LoadUrlParams(String url, int transitionType) {
        mUrl = url;
        mTransitionType = transitionType;
    }
}
