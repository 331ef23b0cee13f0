package com.fennenex.browser.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pager. Its pages are the views the layout puts in it; the first is the browser.
 * Back from any other page returns to the browser.
 */
public class BrowserViewPager extends ViewPager {

    private final List<View> pages = new ArrayList<>();

    public BrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            pages.add(getChildAt(i));
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages stay children of the pager from inflation on.
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
    }

    /**
     * With only the browser page there is nothing to page to: the finger's drags stay with the
     * page's content (an edge swipe there goes back or forward).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pages.size() > 1 && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pages.size() > 1 && super.onTouchEvent(event);
    }

    /**
     * @return true when the press went back to the browser page.
     */
    public boolean handleBackPressed() {
        if (getCurrentItem() != 0) {
            setCurrentItem(0);
            return true;
        }
        return false;
    }
}
