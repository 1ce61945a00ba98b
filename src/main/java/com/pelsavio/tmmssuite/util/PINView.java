/*
 * A PIN entry field that draws four dots in place of its text. Each typed character fills one dot.
 * Any text longer than four characters fills all four dots.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;

public class PINView extends EditText {

	/**
	 * The same pixel value is used as the circle radius and as the stroke width; with FILL style
	 * the stroke width does not change the drawing.
	 */
	private int dotRadius = 0;
	private Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int filledCount;

	public PINView(Context context, AttributeSet attrs) {
		super(context, attrs);

		dotRadius = DisplayUtil.dpToPx(getContext(), 7.0F);
		emptyPaint.setColor(getResources().getColor(R.color.dashboard_bg_grey));
		emptyPaint.setStrokeWidth(dotRadius);
		emptyPaint.setStyle(Paint.Style.FILL);

		filledPaint.setStrokeWidth(dotRadius);
		filledPaint.setStyle(Paint.Style.FILL);
		filledPaint.setColor(getResources().getColor(R.color.text_warning));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();

		// The first centre is placed so that all four dots are centred: they span 3 × 34 dp of
		// spacing plus 2 × 7 dp of radius, 116 dp in all. For example, a 316 dp wide view starts
		// at 100 dp + 7 dp = 107 dp.
		float cx = (w - DisplayUtil.dpToPx(getContext(), 116)) / 2
				+ DisplayUtil.dpToPx(getContext(), 7.0F);
		float cy = h / 2;
		// super.onDraw is never called, so the typed text itself never appears; only the dots are
		// drawn.
		for (int i = 0; i < 4; i++) {
			if (i < filledCount)
				canvas.drawCircle(cx, cy, dotRadius, filledPaint);
			else
				canvas.drawCircle(cx, cy, dotRadius, emptyPaint);
			cx += DisplayUtil.dpToPx(getContext(), 34.0F);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Re-counted from the full text on each change and followed by a redraw, so an empty field
		// shows four empty dots.
		filledCount = text.toString().length();
		invalidate();
	}
}
