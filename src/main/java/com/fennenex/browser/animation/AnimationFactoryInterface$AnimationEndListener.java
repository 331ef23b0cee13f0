package com.fennenex.browser.animation;

/**
 * Passed to animateOutView and called when that animation ends.
 */
public interface AnimationFactoryInterface$AnimationEndListener {

		public void onAnimationEnd();
		
	}
