/*
 * Paints a black layer at 70 percent opacity over the whole view, with a blurred edge. The Paint
 * and Path are created once in the constructor and reused on every draw.
 */
package com.pelsavio.tmmssuite.consumer.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.LogTag;

public class ScanExpiredBackgroundView  extends View {
	private Paint paint = null;
	private Path path = null;
	
	@SuppressWarnings("unused")
	private final static String TAG = LogTag.tagFor(ScanExpiredBackgroundView.class);
	
	@SuppressWarnings("deprecation")
	public ScanExpiredBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		path = new Path();
	}

	@Override
	@SuppressLint({ "NewApi", "DrawAllocation" })
	protected void onDraw(Canvas canvas) {
		// This is 4 dp converted to pixels; at a density of 2 it is 8 px. It sets both the blur
		// radius and how far the rectangle reaches past the view's edges.
		int radius = DisplayUtil.dipToPx(getContext(), 4.0F);
		BlurMaskFilter blur = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
		paint.setColor(Color.BLACK);
		// 255 * 0.7 = 178.5, which the cast truncates to an alpha of 178.
		paint.setAlpha((int)(255 * 0.7f));
		paint.setMaskFilter(blur);
		// Without this reset, each draw would add another rectangle to the same path.
		path.reset();
		// The rectangle starts one radius before the top-left corner and ends two radii past the
		// right and bottom edges. This puts the blurred fringe outside the visible area, so the
		// view itself is covered evenly.
		path.addRect(-radius, -radius, canvas.getWidth() + radius * 2, canvas.getHeight() + radius * 2, Path.Direction.CW);
		canvas.drawPath(path, paint);
	}
}
