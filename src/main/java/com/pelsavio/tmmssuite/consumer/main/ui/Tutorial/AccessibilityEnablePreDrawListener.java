/*
 * Once, just before the first draw, places the blinking point over a spot on the
 * accessibility-enable image and sizes the hint layout to match. The spot is given as fractions of
 * the drawn image size, read from string resources. Those fractions become pixel margins using the
 * icon's position and the gap between the view and the drawn image, and the margins go into the
 * point's RelativeLayout params. The hint layout's height, top margin and width are fixed
 * fractions of the drawn image size.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.util.Pair;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class AccessibilityEnablePreDrawListener implements ViewTreeObserver.OnPreDrawListener
{

    final AccessibilityEnableFragment fragment;
    final ImageView iconView;
    final BlinkingPointView blinkingView;
    final RelativeLayout layout;


    AccessibilityEnablePreDrawListener(
            final AccessibilityEnableFragment fragment,
            final ImageView iconView,
            BlinkingPointView blinkingView,
            RelativeLayout layout)
    {
        this.fragment = fragment;
        this.iconView = iconView;
        this.blinkingView = blinkingView;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw()
    {
        // Unregistering first makes this a one-shot listener; without it, the margins would be
        // recomputed and a layout requested on every draw pass.
        iconView.getViewTreeObserver().removeOnPreDrawListener(this);

        int left = iconView.getLeft();
        int top = iconView.getTop();
        int pointViewHeight = blinkingView.getHeight();
        int pointViewWidth = blinkingView.getWidth();
        int iconWidth = iconView.getWidth();
        int iconHeight = iconView.getHeight();
        // The pair is read as height first and width second: the image's drawn size, which can be
        // smaller than the view's own size.
        Pair<Integer, Integer> coords = NotificationHelper.getDisplayedImageSize(iconView);
        int coordinateHeight = coords.first;
        int coordinateWidth = coords.second;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blinkingView
                .getLayoutParams();


        String percentPositionY = fragment.getString(R.string.accessibility_enable_top);

        // The resource must hold a plain decimal fraction, or parseFloat throws
        // NumberFormatException.
        float fVertical = Float.parseFloat(percentPositionY);
        // Example: a drawn height of 400 and fraction 0.5 give 200; a 40 px point subtracts 20 to
        // centre it (180); an icon top of 100 gives 280; a 500 px icon adds (500-400)/2 = 50, so
        // the top margin is 330.
        int verticalMargin = (int) (coordinateHeight * fVertical);
        verticalMargin -= (int) (pointViewHeight * 0.5F);
        verticalMargin += top;
        verticalMargin += (iconHeight - coordinateHeight) / 2;


        String percentPositionX = fragment.getString(R.string.accessibility_enable_left);
        // Same steps as the vertical margin, using the drawn width, the point's width, the icon's
        // left edge and the left-position fraction.
        float fHorizontal = Float.parseFloat(percentPositionX);

        int horizontalMargin = (int) (coordinateWidth * fHorizontal);
        horizontalMargin -= (int) (pointViewWidth * 0.5F);
        horizontalMargin += left;

        // half the gap between the view width and the drawn image width
        horizontalMargin += (iconWidth - coordinateWidth) / 2;

        // Only the left and top margins are set, so the point is placed from the parent's top-left
        // corner.
        layoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
        blinkingView.setLayoutParams(layoutParams);
        blinkingView.requestLayout();


        // setting hint layout layout parameters
        layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        // Example: a drawn height of 400 gives horDiff 40, so the hint is 360 high with a 40 top
        // margin; a drawn width of 300 gives a hint width of 276 (92%).
        int horDiff = (int)(coordinateHeight * 0.1f);
        layoutParams.height = coordinateHeight - horDiff;
        layoutParams.topMargin = horDiff;
        layoutParams.width = (int)(coordinateWidth * 0.92F);
        layout.setLayoutParams(layoutParams);
        layout.requestLayout();

        // Returning true lets the current draw go ahead.
        return true;
    }
}
