package com.fennenex.browser.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the overflow menu once its scale-out has run.
 */
class ScaleOutEndListener extends AnimatorListenerAdapter {

    private final PopupMenuHolder holder;

    ScaleOutEndListener(PopupMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.dismiss();
    }
}
