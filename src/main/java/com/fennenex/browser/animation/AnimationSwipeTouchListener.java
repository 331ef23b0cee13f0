/*
 * Lets the user drag a view sideways with one finger and fades it as it moves. On release, a
 * rightward fling starts AnimationFactory's slide-off animator for 150 ms, then hides the view and
 * tells the completion listener. Any other release starts an animator toward point 0,0 and
 * restores full opacity at once. A VelocityTracker is obtained on each down event, fed by move
 * events and recycled on up or cancel, so each tracker lasts for one gesture.
 */
package com.fennenex.browser.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

final class AnimationSwipeTouchListener implements View.OnTouchListener {
	
	private VelocityTracker velocityTracker;
	private float lastXLocation;
	private float xStartLocation;
	final AnimationFactory.AnimationCompleteListener animationCompleteListener;
	private int viewWidth;
	
	AnimationSwipeTouchListener(AnimationFactory.AnimationCompleteListener animationCompleteListener) {
		this.animationCompleteListener = animationCompleteListener;
	}

	public final boolean onTouch(final View view, MotionEvent motionEvent) {
		int pointerPosition = MotionEventCompat.getActionIndex(motionEvent);
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				// Keeps parent views from taking over the rest of this gesture.
				view.getParent().requestDisallowInterceptTouchEvent(true);
				lastXLocation = MotionEventCompat.getX(motionEvent, pointerPosition);
				xStartLocation = lastXLocation;
				viewWidth = view.getMeasuredWidth();
				break;
			case MotionEvent.ACTION_MOVE:
				float x = MotionEventCompat.getX(motionEvent, pointerPosition);
				float deltaXSinceLastMove = x - lastXLocation;
				// With a width of 400, a start x of 100 and a current x of 300, this gives 0.5,
				// and that amount is subtracted from the current alpha on this move, so alpha
				// keeps falling with each move event.
				float movePercent = Math.abs(x - xStartLocation) / viewWidth; 
				view.setTranslationX((view.getTranslationX() + deltaXSinceLastMove));
				view.setAlpha(view.getAlpha() - movePercent);
				view.invalidate();
				velocityTracker.addMovement(motionEvent);
				break;
			case MotionEvent.ACTION_UP:
				// With 1000 the velocity is in pixels per second, so any rightward speed above 2.5
				// counts as a fling.
				velocityTracker.computeCurrentVelocity(1000);
				float xVelocity = velocityTracker.getXVelocity();
				if(xVelocity > 2.5) {
					velocityTracker.recycle();
					Animator slideOffAnimator = AnimationFactory.createSlideOffRightAnimator(view);				
					slideOffAnimator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							view.setAlpha(0f);
							view.setTranslationX(0f);
							view.setTranslationY(0f);
							animationCompleteListener.onAnimationComplete(animation);
						}
					});
					slideOffAnimator.setDuration(150L);
					slideOffAnimator.start();
				} else {
					Animator animateToStart = AnimationFactory.createAnimateToPointAnimator(view, 0f, 0f);
					animateToStart.start();
					view.setAlpha(1f); 
					velocityTracker.recycle();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.recycle();
				break;
			default:
				break;
		}
		// Returning true keeps the later events of the gesture coming to this listener.
		return true; 
	}
	
}
