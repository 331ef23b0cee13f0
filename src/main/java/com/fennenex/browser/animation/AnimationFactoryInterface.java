package com.fennenex.browser.animation;

import android.graphics.Point;
import android.view.View;

import com.fennenex.browser.CustomShowcaseView;

/**
 * Each view animation takes a delay and reports through a start or end listener.
 */
public interface AnimationFactoryInterface {

	public void animateInView(View view, Point startPoint, long delay, AnimationFactoryInterface$AnimationStartListener listener);

	public void animateOutView(View view, Point startPoint, long delay, AnimationFactoryInterface$AnimationEndListener listener);
	
	public void animateTargetToPoint(CustomShowcaseView view, Point endPoint);
	
}
