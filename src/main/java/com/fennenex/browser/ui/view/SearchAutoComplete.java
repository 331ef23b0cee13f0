package com.fennenex.browser.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search field. Its compound drawables act as buttons: a tap on one is reported to the
 * listeners added for that side, in the drawable's own coordinates, unless it is a voice button,
 * whose taps the owner handles itself.
 */
public class SearchAutoComplete extends AutoCompleteTextView {

    /**
     * The side of a compound drawable, in the order of getCompoundDrawables().
     */
    public enum CompoundButtonPosition {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final List<Pair<RegionedImageSpan.RegionClickListener, CompoundButtonPosition>> regionListeners =
            new ArrayList<>();
    private boolean voiceButtons;
    private CharSequence fullHint;

    public SearchAutoComplete(Context context) {
        super(context);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits the hint to the given width, ellipsizing it when it is longer.
     */
    public void init(int widthPx) {
        if (fullHint == null) {
            fullHint = getHint();
        }
        if (fullHint == null) {
            return;
        }
        int available = Math.max(0, widthPx - getCompoundPaddingLeft() - getCompoundPaddingRight());
        setHint(TextUtils.ellipsize(fullHint, getPaint(), available, TextUtils.TruncateAt.END));
    }

    /**
     * Drops the suggestion list and the keyboard at once, before a search starts.
     */
    public void performFastDismiss() {
        dismissDropDown();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void addOnCompoundButtonClickedListener(RegionedImageSpan.RegionClickListener listener,
            CompoundButtonPosition position) {
        regionListeners.add(new Pair<>(listener, position));
    }

    /**
     * @param voice true when the drawables are voice buttons, whose taps are not reported.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right,
            Drawable bottom, boolean voice) {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        voiceButtons = voice;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !voiceButtons) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (Pair<RegionedImageSpan.RegionClickListener, CompoundButtonPosition> entry : regionListeners) {
                Rect region = getDrawableRegion(entry.second);
                if (region != null && region.contains(x, y)) {
                    entry.first.onRegionClick(x - region.left, y - region.top);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Where the drawable on that side is drawn, in view coordinates; null when there is none.
     */
    private Rect getDrawableRegion(CompoundButtonPosition position) {
        Drawable drawable = getCompoundDrawables()[position.ordinal()];
        if (drawable == null) {
            return null;
        }
        int w = drawable.getBounds().width();
        int h = drawable.getBounds().height();
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        switch (position) {
            case LEFT:
                left = getPaddingLeft();
                break;
            case RIGHT:
                left = getWidth() - getPaddingRight() - w;
                break;
            case TOP:
                top = getPaddingTop();
                break;
            case BOTTOM:
                top = getHeight() - getPaddingBottom() - h;
                break;
        }
        return new Rect(left, top, left + w, top + h);
    }
}
