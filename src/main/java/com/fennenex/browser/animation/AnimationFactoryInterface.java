/*
 * Contract for animations that bring a view in or take it out from a start point after a delay,
 * reporting the start or end through the nested callbacks, and that move a CustomShowcaseView
 * target to a point.
 */
package com.fennenex.browser.animation;

import android.graphics.Point;
import android.view.View;

import com.fennenex.browser.CustomShowcaseView;

public interface AnimationFactoryInterface {

	public void animateInView(View view, Point startPoint, long delay, AnimationStartListener listener);

	public void animateOutView(View view, Point startPoint, long delay, AnimationEndListener listener);
	
	public void animateTargetToPoint(CustomShowcaseView view, Point endPoint);
	
	public interface AnimationStartListener {

		public void onAnimationStart();
		
	}

	public interface AnimationEndListener {

		public void onAnimationEnd();
		
	}
}
