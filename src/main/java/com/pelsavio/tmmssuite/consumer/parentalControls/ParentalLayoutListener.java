package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Waits for a layout in which the lock-setting item can be measured, then shows the lock hint.
 */
class ParentalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ParentalControlsActivity activity;

    final ViewTreeObserver observer;

    ParentalLayoutListener(ParentalControlsActivity activity, ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    /**
     * Finds the lock-setting menu item on screen and stores its centre (window pixels) in
     * ParentalControlsActivity.holeX, x in element 0 and y in element 1. Returns false while the
     * item has no size yet (or is not shown), leaving holeX unchanged.
     */
    static boolean measure(Activity activity) {
        View item = activity.getWindow().getDecorView().findViewById(R.id.lock_setting);
        if (null == item || item.getWidth() <= 0) {
            return false;
        }

        int[] location = new int[2];
        item.getLocationInWindow(location);
        ParentalControlsActivity.holeX[0] = location[0] + item.getWidth() / 2;
        ParentalControlsActivity.holeX[1] = location[1] + item.getHeight() / 2;
        return ParentalControlsActivity.holeX[0] > 0;
    }

    @Override
    public void onGlobalLayout() {
        if (!measure(activity)) {
            return;
        }

        ViewTreeObserver vto = observer.isAlive() ? observer
                : activity.getWindow().getDecorView().getViewTreeObserver();
        vto.removeGlobalOnLayoutListener(this);

        activity.showLockHint();
    }
}
