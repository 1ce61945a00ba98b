/*
 * Draws a translucent black overlay across the whole view, with a round hole near the top right or
 * at a horizontal position set by setHoleX. The hole comes from adding a circle wound opposite to
 * the rectangle, so the default non-zero fill leaves it unpainted. On API 14 and later, when
 * neither setter has supplied a positive value, the hole is drawn only if the device has no
 * permanent menu key. Otherwise it is always drawn.
 */
package com.pelsavio.tmmssuite.consumer.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class TutorialBackgroundView extends View {

	private static final String TAG = LogTag.tagFor(TutorialBackgroundView.class);
	private int holeX = 0;
	private int holeMarginToMenu = 0;
	private Paint paint = null;
	private Path path = null;

	public TutorialBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		path = new Path();
	}

	@SuppressLint({ "NewApi", "DrawAllocation" })
	@Override
	protected void onDraw(Canvas canvas) {

		final Context ctx = getContext();

		final int radius = NotificationHelper.dpToPx(ctx, 21);
		// The hole centre defaults to 25dp left of the right edge, and holeMarginToMenu is added
		// in dp. For example, a margin of 10 puts the centre 35dp in from the edge.
		final int menuX = canvas.getWidth() - NotificationHelper.dpToPx(ctx, 25 + holeMarginToMenu);
		final int menuY = NotificationHelper.dpToPx(ctx, 25);
		// A holeX of 0 means unset. holeX is used directly as pixels, unlike the dp-based margin.
		final int actualHoleX = (holeX != 0)? holeX : menuX;

		final int blurMaskRadius = NotificationHelper.dpToPx(ctx, 4);

		final BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurMaskRadius, BlurMaskFilter.Blur.NORMAL);

		paint.setColor(0xff000000);
		// 204 of 255 gives about 80% opacity.
		paint.setAlpha(204);
		paint.setMaskFilter(blurMaskFilter);

		// Start from an empty path so earlier draws do not accumulate
		path.reset();
		// The rectangle reaches past the view's edges by the blur radius or more, so the blurred
		// border falls outside the visible area.
		path.addRect(-blurMaskRadius, -blurMaskRadius, blurMaskRadius*2 + canvas.getWidth(), blurMaskRadius*2 + canvas.getHeight(), Path.Direction.CW);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
				this.holeX <= 0 && this.holeMarginToMenu <= 0) {
			final ViewConfiguration vc = ViewConfiguration.get(getContext());
			final boolean hasPermanentMenuKey = vc.hasPermanentMenuKey();
			if(!hasPermanentMenuKey) {
				path.addCircle( actualHoleX, menuY, radius, Path.Direction.CCW);
			}
		} else {
			path.addCircle( actualHoleX, menuY, radius, Path.Direction.CCW);
		}

		canvas.drawPath(path, paint);
		
	}

	public void setHoleMarginToMenu(int holeMarginToMenu) {
		this.holeMarginToMenu = holeMarginToMenu;
	}

	public void setHoleX(int x) {
		this.holeX = x;
	}
}
