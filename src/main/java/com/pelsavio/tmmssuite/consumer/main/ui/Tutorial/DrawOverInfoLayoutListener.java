/*
 * Just before the first draw, resizes an overlay RelativeLayout to match the screenshot as
 * displayed in the ImageView, then unregisters itself so the resize happens once.
 * getImageDisplaySize returns the height first and the width second.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.util.Pair;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.util.NotificationHelper;

class DrawOverInfoLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final DrawOverInfoFragment fragment;
    final ImageView imageView;
    final RelativeLayout layout;

    DrawOverInfoLayoutListener(DrawOverInfoFragment fragment, 
                                     ImageView imageView, 
                                     RelativeLayout layout) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);

        Pair<Integer, Integer> r = NotificationHelper.getImageDisplaySize(this.imageView);
        
        int h = r.first;
        int w = r.second;   
        
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)this.layout.getLayoutParams();
        
        // Resize layout
        llp.height = h;
        // The top margin and the height cut are both 10% of the displayed height. For h 800 and w
        // 500 this gives height 720, topMargin 80 and width 460.
        llp.height -= (int)(h * 0.1F);
        llp.topMargin = (int)(h * 0.1F);
        llp.width = (int)(w * 0.92F);
        
        this.layout.setLayoutParams(llp);        
        this.layout.requestLayout();

        return true;
    }
}
