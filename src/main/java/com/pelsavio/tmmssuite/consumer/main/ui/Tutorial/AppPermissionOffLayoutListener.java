/*
 * Runs once, just before the first draw. It fits an overlay RelativeLayout to the screenshot as it
 * is actually displayed, then centres a BlinkingPointView on a spot stored as fractions in string
 * resources. getImageDisplaySize returns the displayed height first and the width second.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.util.Pair;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class AppPermissionOffLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final AppPermissionOffFragment fragment;
    final ImageView imageView;
    final RelativeLayout layout; 
    final BlinkingPointView pointView;

    AppPermissionOffLayoutListener(AppPermissionOffFragment fragment, 
                                    ImageView imageView, 
                                    RelativeLayout layout, 
                                    BlinkingPointView pointView) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.layout = layout;
        this.pointView = pointView;
    }

    @Override
    public boolean onPreDraw() {
        this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);

        Pair<Integer, Integer> r = NotificationHelper.getImageDisplaySize(this.imageView);
        
        int actualH = r.first;
        int actualW = r.second;     
                
        // Reset layout's size
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)this.layout.getLayoutParams();
        
        llp.height = actualH;
        // The layout is moved down and shortened by the same 10% of the displayed height. For
        // actualH 1000 and actualW 500 this gives height 900, topMargin 100 and width 460.
        llp.height -= (int)(actualH * 0.1F);
        llp.topMargin = (int)(actualH * 0.1F);
        llp.width = (int)(actualW * 0.92F);
        
        this.layout.setLayoutParams(llp);
        this.layout.requestLayout();
        
        // Reset pointview's position
        int imageHeight = this.imageView.getMeasuredHeight();
        int imageWidth = this.imageView.getMeasuredWidth();
        
        // The displayed image is taken to be centred horizontally in the view, so half the unused
        // width becomes the offset. For example, 1080 and 720 give 180.
        int leftWall = (imageWidth - actualW) / 2;
        int leftMargin = leftWall + this.imageView.getLeft();
        int topMargin = this.imageView.getTop();
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.pointView.getLayoutParams();
        
        int height = this.pointView.getHeight();
        int width = this.pointView.getWidth();
        
        // Set horizontal margin
        String strLeft = fragment.getString(R.string.app_per_on_left);
        float left = Float.parseFloat(strLeft);
        
        // Set vertical margin          
        String strTop = fragment.getString(R.string.app_per_on_top);
        float top = Float.parseFloat(strTop);
        
        // The x fraction scales the displayed width and the y fraction scales the measured height.
        // With actualW 720, left 0.25, width 40 and leftMargin 100, the left margin is 180 - 20 +
        // 100 = 260. Float.parseFloat throws NumberFormatException if a resource is not a number.
        params.setMargins((int)(actualW * left) - (int)(width * 0.5F) + leftMargin, (int)(imageHeight * top) - (int)(height * 0.5F) + topMargin, 0, 0);

        this.pointView.setLayoutParams(params);
        this.pointView.requestLayout();

        return true;
    }
}
