/*
 * Centres a BlinkingPointView on a spot in the app-info screenshot once the ImageView has been
 * measured, just before the first draw. The spot is stored as fractions of the image, read from
 * string resources.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.util.Pair;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class AppInfoLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final AppInfoFragment fragment;
    final ImageView imageView;
    final BlinkingPointView pointView;

    AppInfoLayoutListener(AppInfoFragment fragment, ImageView imageView, BlinkingPointView pointView) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.pointView = pointView;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first makes the placement run only once, even though the requestLayout
        // below triggers later draws.
        this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        
        int imageHeight = this.imageView.getMeasuredHeight();
        int imageWidth = this.imageView.getMeasuredWidth();
        
        Pair<Integer, Integer> r = NotificationHelper.getImageDisplaySize(this.imageView);
        
        int actualW = r.second;
        // The displayed image is taken to be centred in the view: a view 1080 wide showing an
        // image 720 wide gives an offset of 180 on each side.
        int leftWall = (imageWidth - actualW) / 2;
        int leftMargin = leftWall + this.imageView.getLeft();
        int topMargin = this.imageView.getTop();
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.pointView.getLayoutParams();
        
        int height = this.pointView.getHeight();
        int width = this.pointView.getWidth();
        
        // Set horizontal margin
        String strLeft = fragment.getString(R.string.app_info_left);
        float left = Float.parseFloat(strLeft);
        
        // Set vertical margin          
        String strTop = fragment.getString(R.string.app_info_top);
        float top = Float.parseFloat(strTop);
        
        // Half the point's size is subtracted so the point is centred on the spot: actualW 720,
        // left 0.5, width 60 and leftMargin 200 give 360 - 30 + 200 = 530. The vertical fraction
        // scales the measured view height, not the displayed height.
        params.setMargins((int)(actualW * left) - (int)(width * 0.5F) + leftMargin, (int)(imageHeight * top) - (int)(height * 0.5F) + topMargin, 0, 0);

        this.pointView.setLayoutParams(params);
        this.pointView.requestLayout();

        // Returning true lets this draw go ahead; false would cancel it.
        return true;
    }
}
