/*
 * Draws a dark overlay over the whole view with blurred edges, optionally leaving a transparent
 * rectangular hole given through setHoleRect.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmssuite.util.DisplayUtil;

public class BackgroundTransparencyView extends View {

    private Paint paint = null;
    private Path path = null;

    HintHoleRect holeRect = null;

    public BackgroundTransparencyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // set blur
        int blurRadius = DisplayUtil.dpToPx(getContext(), 4);
        // The blur radius is 4 dp in pixels, e.g. 8 px at density 2. The negative margin starts
        // the outer rectangle off the canvas so that its blurred edge does not show.
        int margin = -blurRadius;
        BlurMaskFilter filter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);

        // paint the background color
        paint.setColor(0xFF000000);
        // An alpha of 204 out of 255 makes the black about 80% opaque.
        paint.setAlpha(204);
        paint.setMaskFilter(filter);

        // draw a path rectangle a bit larger than the canvas
        path.reset();
        path.addRect(margin, margin, canvas.getWidth() + blurRadius * 2, canvas.getHeight() + blurRadius * 2, Path.Direction.CW);

        // draw the path hole
        if (holeRect != null) {
            // exclude the center transparency rectangle (hint hole area)
            path.addRect(margin + holeRect.x, margin + holeRect.y, holeRect.x + holeRect.width - margin, holeRect.y + holeRect.height - margin, Path.Direction.CCW);
        }

        // The hole is added counter-clockwise inside the clockwise outer rectangle, so under the
        // Path's default winding fill it is left unpainted. It is widened by the blur radius on
        // each side, e.g. x 100 and width 50 span 92 to 158 at 8 px.
        canvas.drawPath(path, paint);
    }

    public void setHoleRect(HintHoleRect hintHoleRect) {
        holeRect = hintHoleRect;
    }

}
