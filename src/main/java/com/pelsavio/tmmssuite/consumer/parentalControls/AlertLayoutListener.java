package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the permission alert bar is laid out, makes the space kept for it as tall as the bar, so
 * the bar covers none of the page.
 */
class AlertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final APPLockPageFragment fragment;

    final Activity activity;

    final ViewTreeObserver observer;

    AlertLayoutListener(APPLockPageFragment fragment, Activity activity, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        int height = fragment.permAlertBar.getHeight();
        if (height <= 0) {
            return;
        }

        ViewTreeObserver vto = observer.isAlive() ? observer
                : activity.getWindow().getDecorView().getViewTreeObserver();
        vto.removeGlobalOnLayoutListener(this);

        ViewGroup.LayoutParams params = fragment.noImInstalledLayout.getLayoutParams();
        params.height = height;
        fragment.noImInstalledLayout.setLayoutParams(params);
    }
}
