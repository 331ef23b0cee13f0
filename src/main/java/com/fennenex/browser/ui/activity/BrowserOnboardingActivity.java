/*
 * Supplies the onboarding pager and the step that ends it. getAdapter builds a PagerAdapter whose
 * page count comes from the titles array, with each page's text taken from the texts array at the
 * same index. Each page's button either moves onboardingViewpager one page on or, on the last
 * page, calls finished. finished records ONBOARDING_SHOWN as true, starts the browser intent with
 * the launch intent's extras, action and data, and closes this screen.
 */
package com.fennenex.browser.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.ApplicationHelper;

/**
 * A few pages of title and text. Each page's button turns to the next one; the last page's
 * button ends the onboarding and opens the browser.
 */
public class BrowserOnboardingActivity extends OnboardingActivity {

    @Override
    public PagerAdapter getAdapter() {
        // texts is read at the same position as titles, so it needs at least titles.length
        // entries. The page count comes from titles alone.
        final String[] titles = getResources().getStringArray(R.array.ntent_onboarding_titles);
        final String[] texts = getResources().getStringArray(R.array.ntent_onboarding_texts);
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.ntent_view_onboarding_page, container, false);
                ((TextView) page.findViewById(R.id.onboardingPageTitle)).setText(titles[position]);
                ((TextView) page.findViewById(R.id.onboardingPageText)).setText(texts[position]);
                // last is fixed when the page is built. With three titles, only position 2 (3 - 1)
                // is last.
                final boolean last = position == titles.length - 1;
                TextView button = (TextView) page.findViewById(R.id.onboardingPageButton);
                button.setText(last ? R.string.ntent_onboarding_start : R.string.ntent_onboarding_next);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a page that isn't last, for example position 0, a click moves the
                        // pager to page 1.
                        if (last)
                            finished();
                        else
                            onboardingViewpager.setCurrentItem(position + 1);
                    }
                });
                // The inflated page is added to container and also returned as the item key. That
                // is why isViewFromObject compares by identity and destroyItem casts the key back
                // to a View to remove it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
    }

    @Override
    public void finished() {
        // super.finished runs first, before the setting is saved and the browser is started.
        super.finished();
        SettingsManager.getInstance().getSetting(SettingDefinition.ONBOARDING_SHOWN).set(true);
        // The browser gets what the launch carried (a link to open, for one).
        Intent browserIntent = ApplicationHelper.getBrandHelper().createBrowserIntent();
        browserIntent.putExtras(getIntent());
        // putExtras copies only extras, so the action and data are set separately.
        browserIntent.setAction(getIntent().getAction());
        browserIntent.setData(getIntent().getData());
        startActivity(browserIntent);
        // finish removes onboarding, so the browser takes its place instead of sitting above it.
        finish();
    }
}
