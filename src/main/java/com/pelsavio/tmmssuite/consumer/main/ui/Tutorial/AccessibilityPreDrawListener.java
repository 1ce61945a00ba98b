/*
 * Once, before the first draw, places the blinking point over a spot on the accessibility info
 * image. The spot's position comes from two string resources that hold fractions of the drawn
 * image size. They are turned into left and top margins using the icon's position and the gap
 * between the view and the drawn image, then written into the point's RelativeLayout params.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.util.Pair;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class AccessibilityPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{

    final AccessibilityFragment fragment;
    final ImageView iconView;
    final BlinkingPointView blinkingView;


    AccessibilityPreDrawListener(final AccessibilityFragment fragment, ImageView iconView,
            BlinkingPointView blinkingView)
    {
        this.fragment = fragment;
        this.iconView = iconView;
        this.blinkingView = blinkingView;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removing itself first means this runs only on the first pre-draw pass, when sizes are
        // known.
        iconView.getViewTreeObserver().removeOnPreDrawListener(this);

        int left = iconView.getLeft();
        int top = iconView.getTop();
        int pointViewHeight = blinkingView.getHeight();
        int pointViewWidth = blinkingView.getWidth();
        int iconWidth = iconView.getWidth();
        int iconHeight = iconView.getHeight();
        // The pair is read as height first and width second: the image's drawn size inside the
        // view.
        Pair<Integer, Integer> coords = NotificationHelper.getDisplayedImageSize(iconView);
        int coordinateHeight = coords.first;
        int coordinateWidth = coords.second;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blinkingView
                .getLayoutParams();


        String percentPositionY = fragment.getString(R.string.accessibility_info_top);

        // A non-numeric resource string makes parseFloat throw NumberFormatException.
        float fVertical = Float.parseFloat(percentPositionY);
        // Example: a drawn height of 600 and fraction 0.25 give 150; a 30 px point subtracts 15
        // (135); an icon top of 20 gives 155; a 640 px icon adds (640-600)/2 = 20, so the top
        // margin is 175.
        int verticalMargin = (int) (coordinateHeight * fVertical);
        verticalMargin -= (int) (pointViewHeight * 0.5F);
        verticalMargin += top;
        verticalMargin += (iconHeight - coordinateHeight) / 2;


        String percentPositionX = fragment.getString(R.string.accessibility_info_left);
        float fHorizontal = Float.parseFloat(percentPositionX);

        // Same steps along the width, with the left-position fraction and the icon's left edge.
        int horizontalMargin = (int) (coordinateWidth * fHorizontal);
        horizontalMargin -= (int) (pointViewWidth * 0.5F);
        horizontalMargin += left;

        // half the gap between the view width and the drawn image width
        horizontalMargin += (iconWidth - coordinateWidth) / 2;

        // Only the left and top margins are set; the point is positioned from the parent's
        // top-left.
        layoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
        blinkingView.setLayoutParams(layoutParams);
        blinkingView.requestLayout();

        return true;
    }
}
