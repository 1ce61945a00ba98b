package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 lock pattern. The drawn pattern is handed to the OnCompleteListener as the string of the
 * touched dots' numbers, "1" (top left) to "9" (bottom right), e.g. "1235".
 */
public class PatternView extends View {

    public interface OnCompleteListener {
        void onComplete(String pattern);
    }

    private static final int NORMAL_COLOR = 0xFF2196F3;
    private static final int ERROR_COLOR = Color.RED;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<Integer>();
    private OnCompleteListener listener;
    private boolean error = false;
    private float touchX = -1;
    private float touchY = -1;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(NotificationHelper.dpToPx(context, 4));
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Clears the pattern and the error look. */
    public void reset() {
        selected.clear();
        error = false;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    /** Draws the current pattern in the error colour until reset. */
    public void showError() {
        error = true;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    public void showErrorPattern() {
        showError();
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int index) {
        return getPaddingLeft() + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return getPaddingTop() + cellSize() * (index / 3 + 0.5f);
    }

    /** Index of the dot under (x, y), or -1. */
    private int hit(float x, float y) {
        float radius = cellSize() / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        if (index < 0 || selected.contains(index)) {
            return;
        }
        // A dot lying exactly between the last one and this one is taken too.
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            int sum = last + index;
            if (sum % 2 == 0 && (last % 3 + index % 3) % 2 == 0 && (last / 3 + index / 3) % 2 == 0) {
                int middle = sum / 2;
                if (!selected.contains(middle)) {
                    selected.add(middle);
                }
            }
        }
        selected.add(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                select(hit(event.getX(), event.getY()));
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                select(hit(event.getX(), event.getY()));
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                touchY = -1;
                invalidate();
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selected) {
                        sb.append(i + 1);
                    }
                    listener.onComplete(sb.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? ERROR_COLOR : NORMAL_COLOR;
        float size = cellSize();
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            dotPaint.setColor(on ? color : Color.LTGRAY);
            canvas.drawCircle(centerX(i), centerY(i), on ? size / 7f : size / 10f, dotPaint);
        }
        if (!selected.isEmpty()) {
            Path path = new Path();
            int first = selected.get(0);
            path.moveTo(centerX(first), centerY(first));
            for (int k = 1; k < selected.size(); k++) {
                path.lineTo(centerX(selected.get(k)), centerY(selected.get(k)));
            }
            if (touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            linePaint.setColor(color);
            canvas.drawPath(path, linePaint);
        }
    }
}
