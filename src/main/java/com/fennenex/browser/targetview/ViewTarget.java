/*
 * Adapts an Android View to the Target interface by reporting the view's center point and its
 * bounding rectangle, both in window coordinates taken from getLocationInWindow.
 */
package com.fennenex.browser.targetview;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * A target which is represented by a {@link View}.
 */
public class ViewTarget implements Target {

    private final View mView;

    public ViewTarget(View view) {
        mView = view;
    }

    public ViewTarget(int viewId, Activity activity) {
        mView = activity.findViewById(viewId);
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);

        // Center of the view in window coordinates
        int x = location[0] + mView.getWidth() / 2;
        // Integer division truncates: a view at x 10 that is 101 pixels wide gives a center x of
        // 10 + 50 = 60.
        int y = location[1] + mView.getHeight() / 2;
        return new Point(x, y);
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + mView.getMeasuredWidth(),
                location[1] + mView.getMeasuredHeight());
    }

}
