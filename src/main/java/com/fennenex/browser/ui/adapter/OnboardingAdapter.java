package com.fennenex.browser.ui.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * What an onboarding screen supplies: the pages of its pager, and the step taken when the user
 * leaves them.
 */
public interface OnboardingAdapter {
    PagerAdapter getAdapter();

    void finished();
}
