package com.fennenex.browser.animation;

/**
 * Passed to animateInView and called when that animation starts.
 */
public interface AnimationFactoryInterface$AnimationStartListener {

		public void onAnimationStart();
		
	}
