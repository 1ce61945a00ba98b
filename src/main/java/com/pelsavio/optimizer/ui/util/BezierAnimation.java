/*
 * Moves a view along a quadratic Bézier curve between two absolute offsets. initialize builds the
 * start, end and control points. applyTransformation samples the curve at the interpolated time
 * and translates the view to that point. The control point uses the start's x and the end's y, so
 * the path leaves the start moving vertically and arrives moving horizontally.
 */
package com.pelsavio.optimizer.ui.util;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Bezier curve animation
 */
public class BezierAnimation extends Animation {
	private int fromXType = 0;
	private int toXType = 0;
	private int fromYType = 0;
	private int toYType = 0;
	private float fromX = 0;
	private float toX = 0;
	private float fromY = 0;
	private float toY = 0;
	private float startX;
	private float endX;
	private float startY;
	private float endY;
	private PointF startPoint;
	private PointF endPoint;
	private PointF controlPoint;

	public BezierAnimation(final float fromX, final float toX,
			final float fromY, final float toY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		// Because every type is ABSOLUTE, resolveSize returns each offset unchanged.
		this.fromXType = Animation.ABSOLUTE;
		this.toXType = Animation.ABSOLUTE;
		this.fromYType = Animation.ABSOLUTE;
		this.toYType = Animation.ABSOLUTE;
	}

	/**
	 * Evaluates (1-t)²p0 + 2(1-t)t·p1 + t²p2 and rounds the result to a whole pixel. For example,
	 * t=0.5, p0=0, p1=100 and p2=100 give 0 + 50 + 25 = 75.
	 */
	private long quadraticBezier(final float t, final float p0, final float p1,
			final float p2) {
		return Math.round(Math.pow(1 - t, 2) * p0 + 2 * (1 - t) * t * p1
				+ Math.pow(t, 2) * p2);
	}

	@Override
	protected void applyTransformation(final float interpolatedTime,
			final Transformation transformation) {
		final float x = quadraticBezier(interpolatedTime, this.startPoint.x,
				this.controlPoint.x, this.endPoint.x);
		final float y = quadraticBezier(interpolatedTime, this.startPoint.y,
				this.controlPoint.y, this.endPoint.y);
		transformation.getMatrix().setTranslate(x, y);
	}

	@Override
	public void initialize(final int width, final int height,
			final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.startX = resolveSize(fromXType, fromX, width, parentWidth);
		this.endX = resolveSize(toXType, toX, width, parentWidth);
		this.startY = resolveSize(fromYType, fromY, height, parentHeight);
		this.endY = resolveSize(toYType, toY, height, parentHeight);
		// The points stay null until this runs, so initialize must come before any
		// applyTransformation.
		this.startPoint = new PointF(startX, startY);
		this.endPoint = new PointF(endX, endY);
		this.controlPoint = new PointF(startX, endY);
	}
}
