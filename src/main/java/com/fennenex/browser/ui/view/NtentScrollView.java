/*
 * Passes every scroll position change on to a single optional listener, once the ScrollView has
 * handled the change itself.
 */
package com.fennenex.browser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls.
 */
public class NtentScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(NtentScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener listener;

    public NtentScrollView(Context context) {
        super(context);
    }

    public NtentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops the forwarding.
     */
    public void setOnScrollListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // x and y are the new scroll offsets; oldx and oldy are the previous ones.
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
