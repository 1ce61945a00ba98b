/*
 * Draws a 300-degree ring gauge with its gap at the bottom: a background arc, and over it a
 * gradient-shaded arc whose sweep follows a progress value of 0 to 100. onMeasure sizes the view
 * from a dimension resource, onSizeChanged fits a centered square into arcBounds, and onDraw
 * paints from arcBounds. The public paints, arcBounds and strokeWidth are not assigned here, so
 * the owner must set them before the first layout and draw.
 */
package com.pelsavio.tmmssuite.consumer.scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

public class CircleScanning extends View{
	
	private int progress;
	public Paint backgroundPaint, progressPaint;
	public RectF arcBounds;
	private SweepGradient sweepGradient;
	private int[] gradientColors;
	public int strokeWidth;

	public CircleScanning(Context context, AttributeSet attrs) {
		super(context, attrs);
		gradientColors = new int[] {getResources().getColor(R.color.circle_color_green),
				getResources().getColor(R.color.circle_color_green_end)};
	}

	public void setMainProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Canvas angles run clockwise from three o'clock, so a 300-degree sweep from 120 degrees
		// ends at 60 degrees and leaves the gap centered on 90, the bottom.
		canvas.drawArc(arcBounds, 120, 300, false, backgroundPaint);

		float mViewCenterX = arcBounds.centerX();
		float mViewCenterY = arcBounds.centerY();
		// The gradient is built again on every draw because its center comes from arcBounds, which
		// can change with the size.
		sweepGradient = new SweepGradient(mViewCenterX, mViewCenterY, gradientColors, null);
		progressPaint.setShader(sweepGradient);
		// Progress maps linearly onto the 300-degree track, so a progress of 50 sweeps 150
		// degrees.
		float degree = progress * 300.0F / 100.0F;
		canvas.drawArc(arcBounds, 120, degree, false, progressPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultSize = (int) getResources().getDimensionPixelSize(R.dimen.scan_circle_radius_width);
		
		setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		if (w <= 0 || h <= 0) {
			return;
		}
		if (w == oldW && h == oldH) {
			return;
		}
		int circlePadding = (int) getResources().getDimensionPixelSize(R.dimen.scan_circle_padding_width);
		int paddingX = circlePadding;
		int paddingY = circlePadding;
		// Extra padding on the longer side keeps the ring square and centered, and half the stroke
		// is inset because a stroke straddles its path; for w=300, h=200, padding 10 and stroke 8,
		// the bounds are 64,14 to 236,186, a 172-pixel square.
		if (h < w) {
			paddingX += (w - h) / 2;
		} else {
			paddingY += (h - w) / 2;
		}
		arcBounds.set(paddingX + strokeWidth / 2, paddingY + strokeWidth / 2, w - paddingX - strokeWidth / 2, h
				- paddingY - strokeWidth / 2);
	}
}
