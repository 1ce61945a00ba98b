package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

/**
 * After the first layout of the menu tip, the overflow icon is shown only on devices with a
 * hardware menu key (otherwise the action bar holds the overflow button).
 */
class HintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HintLockSettingActivity activity;
    final ViewTreeObserver observer;

    HintLayoutListener(HintLockSettingActivity activity, ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        if (activity.overflowIcon != null) {
            activity.overflowIcon.setVisibility(ViewConfiguration.get(activity).hasPermanentMenuKey()
                    ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
