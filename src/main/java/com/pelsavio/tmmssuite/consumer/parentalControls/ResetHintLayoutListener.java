package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.ViewTreeObserver;

/**
 * On the first runs, measures the lock-setting item once it is laid out so that a later
 * showLockHint finds the hole position ready.
 */
class ResetHintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ParentalControlsActivity activity;

    final ViewTreeObserver observer;

    ResetHintLayoutListener(ParentalControlsActivity activity, ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        if (!ParentalLayoutListener.measure(activity)) {
            return;
        }

        ViewTreeObserver vto = observer.isAlive() ? observer
                : activity.getWindow().getDecorView().getViewTreeObserver();
        vto.removeGlobalOnLayoutListener(this);
    }
}
