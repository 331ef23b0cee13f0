/*
 * The Builder writes its settings straight into a new view, and show() then waits on the target's
 * layout passes and posts attach after the delay. attach sizes the overlay's circle from the
 * target's point and bounds, puts the text box on the roomier side of the window and adds this
 * view over the whole root view. dispatchTouchEvent lets touches inside the target through when
 * that is allowed, and onTouchEvent swallows the rest. setTarget must come before show(), since
 * the layout listener reads targetView.
 */
package com.fennenex.browser;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennenex.browser.targetview.Target;
import com.fennenex.browser.targetview.ViewTarget;
import com.fennenex.browser.ui.view.Overlay;

/**
 * A one-time tip: dims the window except for a circle around a view and explains it. It waits
 * until the view is on screen, then shows after the delay, on top of the view's window. A tap on
 * "Got it", or as set on the view or anywhere, closes it.
 */
public class CustomShowcaseView extends FrameLayout {

    private final Overlay overlay;
    private final View contentBox;
    private final TextView title;
    private final TextView content;
    private View targetView;
    private Target target;
    private int shapePadding;
    /**
     * dispatchTouchEvent reads target only when this is true, so without setTarget it must stay
     * false.
     */
    private boolean targetTouchable;
    private boolean dismissOnTargetTouch;
    private boolean dismissOnTouch;

    CustomShowcaseView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ntent_view_showcase, this, true);
        overlay = findViewById(R.id.ntentShowcaseOverlay);
        contentBox = findViewById(R.id.content_box);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        findViewById(R.id.tv_dismiss).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        // Without a parent, as before attach or after an earlier dismiss, this does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are relative to this view, which fills the root view, so a touch at (50, 40)
        // falls inside target bounds (0, 0, 100, 80).
        if (targetTouchable && target.getBounds().contains((int) event.getX(), (int) event.getY())) {
            // Dismissal happens on the finger down only, and that down, returned unhandled, still
            // reaches the view beneath.
            if (dismissOnTargetTouch && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            // Not handled here, so the touch goes on to the view beneath.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that are neither passed through to the target nor taken by a child such as the
        // dismiss button end here, and the true below consumes them.
        if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    private void showWhenTargetShown(final int delay) {
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!targetView.isShown() || targetView.getWidth() == 0) {
                    return;
                }
                // Removed before posting so that later layout passes cannot attach the view twice.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                targetView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        attach((ViewGroup) targetView.getRootView());
                    }
                }, delay);
            }
        });
        // Forces a layout pass so the listener fires even if the target is already laid out.
        targetView.requestLayout();
    }

    private void attach(ViewGroup window) {
        Point point = target.getPoint();
        Rect bounds = target.getBounds();
        overlay.setCircleCenter(point.x, point.y);
        // Uses integer division: a 100 by 61 target with padding 10 gives 100 / 2 + 10 = 60 as the
        // radius.
        overlay.setCircleRadius(Math.max(bounds.width(), bounds.height()) / 2 + shapePadding);

        // The text goes below the target in the upper half of the window, above it otherwise.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentBox.getLayoutParams();
        if (point.y < window.getHeight() / 2) {
            params.gravity = Gravity.TOP;
            // For a window 1000 high and a center at y 300, the box hangs from the top at
            // bounds.bottom + padding, e.g. 330 + 10 = 340.
            params.topMargin = bounds.bottom + shapePadding;
        } else {
            params.gravity = Gravity.BOTTOM;
            // Measured up from the window's bottom: a target top of 770 in a 1000 high window with
            // padding 10 gives 1000 - 770 + 10 = 240.
            params.bottomMargin = window.getHeight() - bounds.top + shapePadding;
        }
        contentBox.setLayoutParams(params);
        window.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class Builder {
        private final CustomShowcaseView view;
        private int delay;

        public Builder(Context context) {
            view = new CustomShowcaseView(context);
        }

        public Builder setTarget(View target) {
            view.targetView = target;
            view.target = new ViewTarget(target);
            return this;
        }

        public Builder setTitleText(int resId) {
            view.title.setText(resId);
            return this;
        }

        public Builder setContentText(int resId) {
            view.content.setText(resId);
            return this;
        }

        /**
         * Milliseconds from the target first being shown to attach; 0 still posts, so attach runs
         * after the current layout pass.
         */
        public Builder setDelay(int millis) {
            delay = millis;
            return this;
        }

        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        public Builder setTargetTouchable(boolean touchable) {
            view.targetTouchable = touchable;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismiss) {
            view.dismissOnTargetTouch = dismiss;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismiss) {
            view.dismissOnTouch = dismiss;
            return this;
        }

        public CustomShowcaseView show() {
            view.showWhenTargetShown(delay);
            return view;
        }
    }
}
