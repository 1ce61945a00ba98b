/*
 * Centres a BlinkingPointView on a spot in the screenshot, just before the first draw and only
 * once. The spot is read as fractions from the draw_over_on string resources. The horizontal
 * fraction scales the displayed image width, and the vertical fraction scales the measured view
 * height.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.util.Pair;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class DrawOverOnLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final DrawOverOnFragment fragment;
    final ImageView imageView;
    final BlinkingPointView pointView;

    DrawOverOnLayoutListener( DrawOverOnFragment fragment, 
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
        int leftMargin = this.imageView.getLeft();
        // The view's left and top inside the parent are added so the point lands on the image
        // itself rather than at the parent's origin.
        int topMargin = this.imageView.getTop();
        
        Pair<Integer, Integer> r = NotificationHelper.getImageDisplaySize(this.imageView);
        
        int actualW = r.second;
              
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.pointView.getLayoutParams();
        
        int height = this.pointView.getHeight();
        int width = this.pointView.getWidth();
        
        // Set horizontal margin
        String strLeft = fragment.getString(R.string.draw_over_on_left);
        float left = Float.parseFloat(strLeft);
        
        // Set vertical margin          
        String strTop = fragment.getString(R.string.draw_over_on_top);
        float top = Float.parseFloat(strTop);
        
        // Half the point's own size is subtracted to centre it. With topMargin 50, imageHeight
        // 1000, top 0.3 and point height 40, the top margin is 300 - 20 + 50 = 330. A resource
        // that is not a number makes Float.parseFloat throw.
        params.setMargins(leftMargin + (imageWidth - actualW) / 2 + (int)(actualW * left) - (int)(width * 0.5F), (int)(imageHeight * top) - (int)(height * 0.5F) + topMargin, 0, 0);

        this.pointView.setLayoutParams(params);
        this.pointView.requestLayout();

        return true;
    }
}
