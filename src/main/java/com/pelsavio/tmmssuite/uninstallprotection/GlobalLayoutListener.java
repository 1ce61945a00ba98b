package com.pelsavio.tmmssuite.uninstallprotection;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Once the permission alert bar is laid out, makes the space kept for it as tall as the bar, so
 * the bar covers none of the screen.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UninstallProtectionActivity activity;
    final ViewTreeObserver observer;
    final View root;

    GlobalLayoutListener(UninstallProtectionActivity activity, ViewTreeObserver observer, View root) {
        this.activity = activity;
        this.observer = observer;
        this.root = root;
    }

    @Override
    public void onGlobalLayout() {
        int height = root.findViewById(R.id.perm_alert_bar).getHeight();
        if (height <= 0) {
            return;
        }
        ViewTreeObserver vto = observer.isAlive() ? observer : root.getViewTreeObserver();
        vto.removeGlobalOnLayoutListener(this);

        View space = root.findViewById(R.id.ll_no_im_installed);
        ViewGroup.LayoutParams params = space.getLayoutParams();
        params.height = height;
        space.setLayoutParams(params);
    }
}
