/*
 * Task that makes the stored overlay layout visible when run. It changes a view, so it must run on
 * the UI thread.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;
import android.widget.RelativeLayout;

class DrawOverInfoShowRunnable implements Runnable {
    final DrawOverInfoFragment fragment;
    final RelativeLayout layout;
    
    DrawOverInfoShowRunnable(DrawOverInfoFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.setVisibility(View.VISIBLE);
    }
}
