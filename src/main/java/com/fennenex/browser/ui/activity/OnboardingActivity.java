/*
 * Base for onboarding screens shown in a ViewPager whose pages come from getAdapter, which
 * subclasses override. onCreate inflates the layout, sets the adapter and records an analytics
 * event for the first page and for each page the user selects. finished records the event that the
 * user went on to the browser.
 */
package com.fennenex.browser.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.ui.adapter.OnboardingAdapter;
import com.fennenex.browser.utils.DisplayUtil;

/**
 * Activity which uses viewpager for displaying onboarding screens
 */
public abstract class OnboardingActivity extends BaseActivity implements OnboardingAdapter {

    public static String TAG_TASK_FRAGMENT = "task_fragment";
    public ViewPager onboardingViewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntent_activity_onboarding);
        DisplayUtil.screenSize(getResources());
        onboardingViewpager = (ViewPager) findViewById(R.id.onboarding_tutorial);
        onboardingViewpager.setAdapter(getAdapter());

        // This listener fires only on later page changes, since ViewPager does not report the page
        // it starts on; that is why page 0 is logged separately below.
        onboardingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection event carries the page index and that page's title as strings.
                final AnalyticsModel analyticsModel = Analytics.EVENT_ONBOARDING_PAGE_SELECTED.createEvent(String.valueOf(position), String.valueOf(onboardingViewpager.getAdapter().getPageTitle(position)));
                AnalyticsManager.getInstance(OnboardingActivity.this).addTestEvent(analyticsModel);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // by default we add event view onboardings first page
        final AnalyticsModel analyticsModel = Analytics.EVENT_ONBOARDING_PAGE_SELECTED.createEvent("0", String.valueOf(onboardingViewpager.getAdapter().getPageTitle(0)));
        AnalyticsManager.getInstance(this).addTestEvent(analyticsModel);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Subclasses return the adapter whose pages and titles onCreate uses.
        return null;
    }

    @Override
    public void finished() {
        // count users who pushed through the onboarding screen and go to the app
        final AnalyticsModel analyticsModel = Analytics.EVENT_ONBOARDING_SHOW_BROWSER.createEvent();
        AnalyticsManager.getInstance(this).addTestEvent(analyticsModel);
    }
}
