package com.pelsavio.optimizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water in the battery circle: a filled wave whose top sits at percentage of the height, drawn
 * centred with waveWidth pixels of width (the whole view when 0).
 */
public class WaveView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private float percentage = 0f;
	private int waveWidth = 0;

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAlpha(128);
	}

	public void setWaveColor(int color) {
		this.paint.setColor(color);
		this.paint.setAlpha(128);
		invalidate();
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
		invalidate();
	}

	public void setWaveWidth(int waveWidth) {
		this.waveWidth = waveWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int drawWidth = (this.waveWidth > 0 && this.waveWidth < width) ? this.waveWidth : width;
		float left = (width - drawWidth) / 2f;
		float top = height * (1f - this.percentage);
		float amplitude = height * 0.03f;
		this.path.reset();
		this.path.moveTo(left, top);
		this.path.quadTo(left + drawWidth / 4f, top - amplitude, left + drawWidth / 2f, top);
		this.path.quadTo(left + drawWidth * 3f / 4f, top + amplitude, left + drawWidth, top);
		this.path.lineTo(left + drawWidth, height);
		this.path.lineTo(left, height);
		this.path.close();
		canvas.drawPath(this.path, this.paint);
	}
}
