package com.fennenex.browser.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * The property animations the screens share.
 */
public final class AnimationFactory {

    private static final long DURATION = 200L;

    /**
     * Told when a swipe has slid its view away.
     */
    public interface AnimationCompleteListener {
        void onAnimationComplete(Animator animator);
    }

    private AnimationFactory() {
    }

    public static Animator createFadeInAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(DURATION);
    }

    public static Animator createFadeOutAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(DURATION);
    }

    public static void scale(View view, float from, float to, int ms, boolean in) {
        scale(view, from, to, ms, in, null);
    }

    /**
     * Scales the view from one size to another while it fades in (in) or out (!in); the listener,
     * if any, hears the end.
     */
    public static void scale(View view, float from, float to, int ms, boolean in,
            Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to),
                ObjectAnimator.ofFloat(view, View.ALPHA, in ? 0f : 1f, in ? 1f : 0f));
        set.setDuration(ms);
        set.setInterpolator(in ? new DecelerateInterpolator() : new AccelerateInterpolator());
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Moves the view right by its own width, out of its place.
     */
    public static Animator createSlideOffRightAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.getTranslationX(),
                view.getWidth()).setDuration(DURATION);
    }

    /**
     * Moves the view to the given translation.
     */
    public static Animator createAnimateToPointAnimator(View view, float x, float y) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, x),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y));
        set.setDuration(DURATION);
        return set;
    }
}
