/*
 * Centres a BlinkingPointView on a spot in a screenshot, just before the first draw and only once.
 * The spot is read as fractions from the draw_over_off string resources. The horizontal fraction
 * scales the displayed image width, and the vertical fraction scales the measured view height.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.util.Pair;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class DrawOverOffLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final DrawOverOffFragment fragment;
    final ImageView imageView;   
    final BlinkingPointView pointView;

    DrawOverOffLayoutListener(DrawOverOffFragment fragment, 
                                    ImageView imageView,                                     
                                    BlinkingPointView pointView) {
        this.fragment = fragment;
        this.imageView = imageView;      
        this.pointView = pointView;
    }

    @Override
    public boolean onPreDraw() {
        this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        
        int imageHeight = this.imageView.getMeasuredHeight();
        int imageWidth = this.imageView.getMeasuredWidth();
        // The ImageView's own position in its parent is added so that the margins line up with the
        // image inside the shared RelativeLayout.
        int leftMargin = this.imageView.getLeft();
        int topMargin = this.imageView.getTop();
        
        Pair<Integer, Integer> r = NotificationHelper.getImageDisplaySize(this.imageView);
        
        int actualW = r.second;
        
        // Set vertical margin          
        String strTop = fragment.getString(R.string.draw_over_off_top);
        float top = Float.parseFloat(strTop);

        // Set horizontal margin
        String strLeft = fragment.getString(R.string.draw_over_off_left);
        float left = Float.parseFloat(strLeft);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.pointView.getLayoutParams();
        
        int height = this.pointView.getHeight();
        int width = this.pointView.getWidth();
        
        // Scale the horizontal position by the displayed image width
        left = actualW * left;

        // With leftMargin 100, imageWidth 1080, actualW 720, left fraction 0.5 and point width 60,
        // the left margin is 100 + 180 + 360 - 30 = 610. Float.parseFloat throws
        // NumberFormatException if a resource is not a number.
        params.setMargins(leftMargin + (imageWidth - actualW) / 2 + (int)left - (int)(width * 0.5F), (int)(imageHeight * top) - (int)(height * 0.5F) + topMargin, 0, 0);

        this.pointView.setLayoutParams(params);
        this.pointView.requestLayout();

        return true;
    }
}
