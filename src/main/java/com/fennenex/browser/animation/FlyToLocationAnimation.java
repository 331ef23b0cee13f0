package com.fennenex.browser.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Moves a view to a translation, e.g. a bar down by its height to hide it and back to 0 to show
 * it. Without animate the view jumps there.
 */
public class FlyToLocationAnimation {

    private static final long DURATION = 250L;

    private final View view;
    private final float translationY;
    private final float translationX;
    private final boolean animate;

    public FlyToLocationAnimation(View view, float translationY, float translationX, boolean animate) {
        this.view = view;
        this.translationY = translationY;
        this.translationX = translationX;
        this.animate = animate;
    }

    public void start() {
        if (!animate) {
            view.setTranslationY(translationY);
            view.setTranslationX(translationX);
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, translationX));
        set.setDuration(DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }
}
