package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Once the app grid is laid out, gives it four columns of the width the fragment computed.
 */
class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final APPLockPageFragment fragment;

    final Activity activity;

    final ViewTreeObserver observer;

    ViewLayoutListener(APPLockPageFragment fragment, Activity activity, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        GridView grid = (GridView) activity.findViewById(R.id.gv_apps);
        if (grid == null || grid.getWidth() <= 0) {
            return;
        }

        ViewTreeObserver vto = observer.isAlive() ? observer
                : activity.getWindow().getDecorView().getViewTreeObserver();
        vto.removeGlobalOnLayoutListener(this);

        grid.setNumColumns(4);
        grid.setColumnWidth(fragment.columnWidth);
        grid.setStretchMode(GridView.NO_STRETCH);
    }
}
