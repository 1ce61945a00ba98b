/*
 * Delayed task that makes an AppPermissionTouchClickListener's overlay layout visible. It reads
 * the listener's field when it runs, not when it is posted.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class AppPermissionShowRunnable implements Runnable {
    final AppPermissionTouchClickListener listener;
    
    AppPermissionShowRunnable(AppPermissionTouchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.layout.setVisibility(View.VISIBLE);
    }
}
