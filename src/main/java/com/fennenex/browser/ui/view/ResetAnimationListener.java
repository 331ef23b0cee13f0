package com.fennenex.browser.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a reset move: the view drops the animation and sits untranslated at its laid-out place.
 */
class ResetAnimationListener implements Animation.AnimationListener {

    private final QuickStartContainer container;
    private final View view;

    ResetAnimationListener(QuickStartContainer container, View view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        container.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
