/*
 * After the tips layout is measured, moves the overflow icon so its centre sits at the x position
 * stored in AppManagerActivity.sortButtonLocation[0]. It shifts the text by the same amount, so
 * the text keeps its offset from the icon.
 */
package com.pelsavio.appmanager.ui;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

class TipsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AppManagerTipsActivity activity;
    final ViewTreeObserver observer;

    TipsLayoutListener(final AppManagerTipsActivity activity, final ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        final ImageView tipsIcon = (ImageView) activity.findViewById(R.id.iv_bar_overflow);
        final TextView tipsText = (TextView) activity.findViewById(R.id.tv_menu_assist);
        // Width and left are read here, after layout has set them. For example, a target of 300,
        // icon width 40 and left 100 give 300 - 20 - 100 = 180. The icon moves to x 280, and text
        // at left 50 moves to 230.
        final float diffDest = AppManagerActivity.sortButtonLocation[0] - tipsIcon.getWidth() / 2 - tipsIcon.getLeft();
        tipsIcon.setX(AppManagerActivity.sortButtonLocation[0] - tipsIcon.getWidth() / 2);
        tipsText.setX(tipsText.getLeft() + diffDest);

        // Runs only once, and removing the listener requires a live observer.
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(this);
        }
    }
}
