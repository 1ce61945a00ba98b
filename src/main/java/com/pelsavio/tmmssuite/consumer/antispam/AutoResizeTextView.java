package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelsavio.shared.Attrs;

public class AutoResizeTextView extends TextView {

    /**
     * Shared by all instances; layouts are drawn on it only while measuring and nothing on it is
     * shown.
     */
    private static final Canvas measureCanvas = new Canvas();

    private OnResizeListener resizeListener;
    private boolean needsResize = false;

    /**
     * 0 means no upper cap, but resetTextSize sets it to baseTextSize after every size or text
     * change.
     */
    private float maxTextSize = 0;
    /**
     * In pixels, like the paint text size it is compared with.
     */
    private float minTextSize = 16;

    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0;

    private float baseTextSize;
    /**
     * Last size put on the paint while measuring; a paint at this size is a shrunk size, not a new
     * base.
     */
    private float measuredTextSize = -1;
    private boolean addEllipsis = true;

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.AutoResizeTextView);
        // getDimension returns pixels; 36 px is used when the attribute is absent.
        baseTextSize = a.getDimension(0, 36f);
        a.recycle();
    }

    /**
     * Changes the paint's text size as a side effect; autoSize sets the final size afterwards.
     */
    private int measureTextHeight(CharSequence text, TextPaint paint, int width, float textSize) {
        paint.setTextSize(textSize);
        measuredTextSize = textSize;

        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, false);
        layout.draw(measureCanvas);

        return layout.getHeight();
    }

    public void autoSize(int width, int height) {
        CharSequence text = getText();
        // Nothing changes and needsResize stays true, so the next draw tries again once the view
        // has a size.
        if (text == null || text.length() == 0 || height <= 0 || width <= 0) {
            return;
        }

        TextPaint paint = getPaint();
        float oldTextSize = paint.getTextSize();
        // Example: base 36 and max 30 start at 30; with max 0 the start is 36.
        float targetTextSize = maxTextSize > 0 ? Math.min(baseTextSize, maxTextSize) : baseTextSize;
        int textHeight = measureTextHeight(text, paint, width, targetTextSize);

        // Shrinks by 2 px per step, clamped at the minimum. Example: starting at 35 with minimum
        // 16 tries 35, 33, ..., 17, then 16.
        while (textHeight > height && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            textHeight = measureTextHeight(text, paint, width, targetTextSize);
        }

        // Text is cut only when even the minimum size overflows the height.
        if (addEllipsis && targetTextSize == minTextSize && textHeight > height) {
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
            layout.draw(measureCanvas);
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                int ellipsisLinePos = layout.getLineForVertical(height) - 1;
                if (ellipsisLinePos >= 0) {
                    int lineStart = layout.getLineStart(ellipsisLinePos);
                    int lineEnd = layout.getLineEnd(ellipsisLinePos);
                    float lineWidth = layout.getLineWidth(ellipsisLinePos);
                    float ellipseWidth = paint.measureText("...");
                    int ellipsisPos = lineEnd;
                    // Drops characters from the end of that line until the line plus "..." fits
                    // the width.
                    while (width < lineWidth + ellipseWidth) {
                        --ellipsisPos;
                        lineWidth = paint.measureText(text.subSequence(lineStart, ellipsisPos + 1).toString());
                    }
                    // setText reaches onTextChanged, which resets the text size and sets
                    // needsResize, so the size and the flag are set again below.
                    setText(text.subSequence(0, ellipsisPos) + "...");
                }
            }
        }

        // Set on the paint, not through setTextSize, so baseTextSize keeps the unshrunk size for
        // later passes.
        paint.setTextSize(targetTextSize);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        if (resizeListener != null) {
            resizeListener.onResize(this, oldTextSize, targetTextSize);
        }

        // Cleared last so the setText above does not trigger another resize pass.
        needsResize = false;
    }

    public void resetTextSize() {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        // After this the cap equals the base size, so each new pass starts from full size.
        maxTextSize = baseTextSize;
    }

    public boolean getAddEllipsis() {
        return addEllipsis;
    }

    /**
     * Should be used to get the default text size the view starts with.
     * 
     * @return the max text size.
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Should be used to get the minimum auto sized text.
     * 
     * @return the min text size the text will auto size down to.
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsResize) {
            autoSize(getWidth(), getHeight());
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A resize runs only when the size really changed, and it starts again from the base size.
        if (w != oldw || h != oldh) {
            needsResize = true;
            resetTextSize();
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before,
            final int after) {
        needsResize = true;

        /*
         * If the text size was changed, for example by a text appearance style, read the new
         * base text size.
         */
        float curTextSize = getTextSize();
        // The 0.1 px tolerance keeps float rounding from being taken as a new base size.
        if (Math.abs(curTextSize - baseTextSize) > 0.1
                && Math.abs(curTextSize - measuredTextSize) > 0.1) {
            baseTextSize = curTextSize;
        }

        resetTextSize();
    }

    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Stored so measurement uses the same spacing as rendering.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    /**
     * Set the max text size.
     * 
     * @param maxTextSize the max text size.
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Set the minimum text size to use, if enabled.
     * 
     * @param minTextSize the new minimum text size.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Set a resize listener which gets called whenever the text size is updated.
     * 
     * @param resizeListener the listener.
     */
    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    /**
     * Set the text size.
     * 
     * @param size the size.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize returns pixels, so the base is kept in px; e.g. 18 sp at density 2 with font
        // scale 1 gives 36.
        baseTextSize = getTextSize();
    }

    /**
     * Set the text size.
     * 
     * @param unit the size unit.
     * @param size the size.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        baseTextSize = getTextSize();
    }
}
