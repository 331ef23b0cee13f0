/*
 * Dims the whole view with semi-transparent black but leaves a clear circle, whose centre and
 * radius callers set. Each setter calls invalidate, so the next draw uses the new circle.
 */
package com.fennenex.browser.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class Overlay extends View {

	private int centerX;
	private int centerY;
	private int radius;

	private Paint mPaint;
	
	private int top;

	private int bottom;

	public Overlay(Context context) {
		super(context);
		init();
	}

	public Overlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	private void init() {
		if (!isHardwareAccelerated()) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.argb(150, 0, 0, 0));
		
		float dp = getResources().getDisplayMetrics().density;
		// The default radius is 40 dp, so a screen density of 2 gives 80 px until a setter
		// replaces it.
		radius = (int) (40 * dp);
	}

	
	public void setCircleRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	public void setCircleCenter(int x, int y) {
		this.centerX = x;
		this.centerY = y;
		invalidate();
	}
	
	public void setCircleTopBottom(int x, int top, int bottom) {
		this.centerX = x;
		// The circle spans top to bottom: top 100 and bottom 180 give radius 40 and centerY 140.
		this.radius = (bottom - top) / 2;
		this.centerY = this.radius + top;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Path circlePath = new Path();
		circlePath.addCircle(centerX, centerY, radius, Path.Direction.CW);

		// Clipping with DIFFERENCE removes the circle from the drawable area, so drawPaint fills
		// everything except the hole.
		canvas.clipPath(circlePath, Region.Op.DIFFERENCE);

		canvas.drawPaint(mPaint);
	}

}
