package com.fennenex.browser.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.fennenex.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out in rows of four equal-width cells and animates them shifting while a url drag
 * is in progress.
 */
public class QuickStartContainer extends ViewGroup
{
	/*
	 * - Handle drag events
	 * - Layout children
	 */
	
	private static final int ITEMS_PER_ROW = 4;
	
	private int lastRowHeight;
	
	private ArrayList<View> children = new ArrayList<View>();
	private ArrayList<Rect> childrenLayoutRects = new ArrayList<Rect>();
	boolean isHandlingDrag = false;
	boolean maybeUnwinding = false;
	int dropIndex = -1;
	private DragHandler dragHandler = new DragHandler(this);

	
	public QuickStartContainer(Context context)
	{
		super(context);
	}
	
	public QuickStartContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public QuickStartContainer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The width this pass gives the container. For example, width 1080 with 20 px padding on
		// each side gives cells of 260.
		int multiplier = (getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / ITEMS_PER_ROW;
		
		int maxHeight = 0;
		
		int numChildren = getChildCount();
		if(numChildren > 0)
		{
			int pos = 0;
			do
			{
				// Each row covers up to ITEMS_PER_ROW child positions, gone children included
				int i = 0;
				for(i = 0; i < numChildren && i < ITEMS_PER_ROW; i++, pos++)
				{
					View view = getChildAt(pos);
					
					if(view == null)
						continue;
					
					if(view.getVisibility() == View.GONE)
						continue;
					
					children.add(view);
				}
				
				// Every child in the row is measured at exactly one cell width, and the tallest
				// sets the row height.
				int maxRowHeight = -1;
				for(int idx = 0; idx < children.size(); idx++)
				{
					View view = children.get(idx);
					view.measure(MeasureSpec.makeMeasureSpec(multiplier, MeasureSpec.EXACTLY), 
							MeasureSpec.UNSPECIFIED);
					if(view.getMeasuredHeight() > maxRowHeight)
						maxRowHeight = view.getMeasuredHeight();
				}
				
				children.clear();
				maxHeight += maxRowHeight;
				
			}while(pos < numChildren);
		}
		
		// A view with id bottomBar must exist in the same root, or findViewById returns null and
		// this throws. Its height is added below the rows.
		final View bottomBar = getRootView().findViewById(R.id.bottomBar);
		final int bottomBarHeight = bottomBar.getMeasuredHeight();
		
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 
				MeasureSpec.makeMeasureSpec(getPaddingTop() + maxHeight + getPaddingBottom() + bottomBarHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{		
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			paddingLeft = getPaddingStart();
			paddingRight = getPaddingEnd();
		}
		
		// Rows are stacked from the top padding, and lastRowHeight carries each row's bottom into
		// the next row.
		lastRowHeight = paddingTop;
		childrenLayoutRects.clear();
		for(int i = 0; i < getChildCount(); i++)
			childrenLayoutRects.add(new Rect());
		
		int numChildren = getChildCount();
		if(numChildren > 0)
		{
			int pos = 0;
			do
			{
				children.clear();
				
				int i = 0;
				for(i = 0; i < numChildren && i < ITEMS_PER_ROW; i++, pos++)
				{
					View view = getChildAt(pos);
					
					if(view == null)
						continue;
					
					if(view.getVisibility() == View.GONE)
						continue;
					
					children.add(view);
				}
				
				doChildLayout(children);
				
			}while(pos < numChildren);
		}
	}
	
	/**
	 * Places one row left to right at each child's measured width, from the left padding. Each
	 * child's rect is recorded at its child index for the drag animations, and the next row starts
	 * below the row's tallest child.
	 */
	private void doChildLayout(List<View> children)
	{
		if(children.size() <= 0)
			return;
		
		int onLeft = getPaddingLeft();
		int onTop = lastRowHeight;
		
		int onRight = 0;
		int onBottom = 0;
		int rowBottom = onTop;
		
		for(int idx = 0; idx < children.size(); idx++)
		{
			View view = children.get(idx);
			
			onBottom = lastRowHeight + view.getMeasuredHeight();
			onRight = onLeft + view.getMeasuredWidth();
			
			view.layout(onLeft, onTop, onRight, onBottom);
			
			Rect rect = new Rect();
			rect.left = onLeft;
			rect.right = onRight;
			rect.top = onTop;
			rect.bottom = onBottom;
			
			childrenLayoutRects.set(indexOfChild(view), rect);
			rowBottom = Math.max(rowBottom, onBottom);
			
			// All laid-out children share one drag listener, so enter and exit events for each
			// cell reach it.
			view.setOnDragListener(dragHandler);
			
			onLeft += view.getMeasuredWidth();
		}
		lastRowHeight = rowBottom;
	}
	
	/**
	 * Shifts every child between the dragged view and newDropPos by one cell toward the gap.
	 * Dragging index 1 to 4 moves children 2, 3 and 4 each into the previous cell. Children
	 * outside that range are animated back to their laid-out place.
	 */
	public void animateShuffle(View dragLocalState, int newDropPos)
	{
		final int viewIndex = indexOfChild(dragLocalState);
		
		//if we're already animating, that means we've already shuffled everything once,
		//element above us will be animating
		final boolean isAnimating = this.getChildAt(newDropPos).getAnimation() == null ? false : true;
		
		if(viewIndex < newDropPos)	//shuffle start -> left.
		{
			for(int i = viewIndex + 1; i <= newDropPos; i++)
			{
				View view = getChildAt(i);
				Rect rect = getViewTranslationRect(i, i - 1);
				view.startAnimation(createMoveAnimator(view, rect.top, rect.left));
			}
			for(int i = 0; i < newDropPos; i++)
			{
				View view = getChildAt(i);
				unwindAnimation(view); //unwind everything before the drop position
			}
			//rewind everything after if we're animating
			if(isAnimating)
			{
				for(int i = newDropPos + 1; i < getChildCount(); i++)					
				{
					View view = getChildAt(i);
					unwindAnimation(view);
				}
			}
		}
		else
		{
			for(int i = newDropPos; i <= viewIndex - 1; i++)
			{
				View view = getChildAt(i);
				Rect rect = getViewTranslationRect(i, i + 1);
				view.startAnimation(createMoveAnimator(view, rect.top, rect.left));
			}
			for(int i = newDropPos; i < getChildCount(); i++)					
			{
				View view = getChildAt(i);
				unwindAnimation(view); //unwind from the drop position to the end
			}
			//rewind first [newDropPos] elements if we're animating
			if(isAnimating)
			{
				for(int i = newDropPos - 1; i >= 0; i--)
				{
					View view = getChildAt(i);
					unwindAnimation(view);
				}
			}
		}
	}
	
	/**
	 * bottom and right are the target y and x offsets of the translation, not edges.
	 */
	private Animation createMoveAnimator(View view, int bottom, int right)
	{
		float prevRight = 0.0f;
		float prevBottom = 0.0f;

		final Animation oldAnim = view.getAnimation();
		if(oldAnim != null && oldAnim.hasStarted())
		{
			//This animation has already been started--it could be playing currently, or it could be scheduled to play.
			//Get its x and y offsets by getting the translate from its transform matrix and continue as if this is a new
			//animation--otherwise this animation will "snap" the view to its old destination before translating to the new
			final float [] values = getTransformationMatrix(oldAnim);
			prevRight = values[Matrix.MTRANS_X];
			prevBottom = values[Matrix.MTRANS_Y];
		}

		// Fill-after keeps the view drawn at the offset, but its layout position does not change
		// until moveChildToIndex.
		Animation anim = new TranslateAnimation(prevRight, right, prevBottom, bottom);
		anim.setDuration(200);
		anim.setFillAfter(true);
		anim.setInterpolator(new DecelerateInterpolator());
		
		return anim;
	}

	/**
	 * Samples the animation at the current time. The 3x3 matrix values hold the translation at
	 * MTRANS_X and MTRANS_Y.
	 */
	private float[] getTransformationMatrix(Animation animation)
	{
		Transformation outTransformation = new Transformation();
		animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), outTransformation);
		
		float [] values = new float[9];
		outTransformation.getMatrix().getValues(values);
		return values;
	}

	final void unwindAnimations()
	{
		for(int i = 0; i < getChildCount(); i++)
		{
			unwindAnimation(getChildAt(i));
		}
	}
	
	private void unwindAnimation(View view)
	{
		Animation oldAnim = view.getAnimation();
		//no animation or still scheduled, don't rewind (it'd be a waste of time)
		if(oldAnim == null || !oldAnim.hasStarted()) return;

		//transform it back the other way
		float [] values = getTransformationMatrix(oldAnim);
		float prevRight = values[Matrix.MTRANS_X];
		float prevBottom = values[Matrix.MTRANS_Y];

		Animation anim = new TranslateAnimation(prevRight, 0.0f, prevBottom, 0.0f);
		anim.setDuration(200);
		anim.setFillAfter(true);
		anim.setInterpolator(new DecelerateInterpolator());

		view.startAnimation(anim);
	}

	/**
	 * clearAnimation runs first so that createMoveAnimator starts from zero, and the view animates
	 * by the negative of its translation properties.
	 */
	public void resetTranslations()
	{
		for(int i = 0; i < getChildCount(); i++)
		{
			View view = getChildAt(i);
			view.clearAnimation();

			Animation animation = createMoveAnimator(view, (int)-view.getTranslationY(), (int)-view.getTranslationX());
			animation.setAnimationListener(new ResetAnimationListener(this, view));
			view.startAnimation(animation);
		}
	}

	/**
	 * Animations are cleared after the move, since fill-after offsets would otherwise be drawn on
	 * top of the new layout positions.
	 */
	public void moveChildToIndex(View view, int dropIndex)
	{
		removeView(view);
		addView(view, dropIndex);

		for(int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).clearAnimation();
		}
	}

	/**
	 * Gives the offset that moves the child at startIndex onto the slot at endIndex, translations
	 * included.
	 */
	private Rect getViewTranslationRect(int startIndex, int endIndex)
	{
		Rect startPos = getAbsoluteDrawPosition(startIndex);
		Rect endPos = getAbsoluteDrawPosition(endIndex);
		
		Rect rect = subtractRects(endPos, startPos);
		
		return rect;
	}
	
	private Rect getAbsoluteDrawPosition(int index)
	{
		View child = getChildAt(index);
		Rect childLayout = new Rect();
		
		Rect rect = childrenLayoutRects.get(index);
		childLayout.left = (int) (rect.left + child.getTranslationX());
		childLayout.right = (int) (rect.right + child.getTranslationX());
		childLayout.top = (int) (rect.top + child.getTranslationY());
		childLayout.bottom = (int) (rect.bottom + child.getTranslationY());
		
		return childLayout;
	}
	
	private Rect subtractRects(Rect a, Rect b)
	{
		Rect rect = new Rect();
		rect.left = a.left - b.left;
		rect.right = a.right - b.right;
		rect.top = a.top - b.top;
		rect.bottom = a.bottom - b.bottom;
		
		return rect;
	}
	
	private Rect addRects(Rect a, Rect b)
	{
		Rect rect = new Rect();
		rect.left = a.left + b.left;
		rect.right = a.right + b.right;
		rect.top = a.top + b.top;
		rect.bottom = a.bottom + b.bottom;

		return rect;
	}
}
