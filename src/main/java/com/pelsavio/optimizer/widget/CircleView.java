package com.pelsavio.optimizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * A ring filled to progress percent with a two-color gradient; CircleViewHandler picks the colors
 * for the band the progress is in.
 */
public class CircleView extends View {
	final Context context;
	final CircleViewHandler handler = new CircleViewHandler(this);
	int progress = 0;
	int[] gradientColors;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.gradientColors = new int[] { context.getResources().getColor(R.color.circle_color_green),
				context.getResources().getColor(R.color.circle_color_green_end) };
		this.paint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		this.handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		this.paint.setStrokeWidth(stroke);
		this.bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		this.paint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, this.gradientColors, null));
		canvas.drawArc(this.bounds, -90f, 360f * this.progress / 100f, false, this.paint);
	}
}
