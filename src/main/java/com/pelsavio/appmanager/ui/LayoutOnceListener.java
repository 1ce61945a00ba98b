/*
 * Calls showTipsIfNeeded once, after the first global layout, then unregisters itself.
 */
package com.pelsavio.appmanager.ui;

import android.view.ViewTreeObserver;

class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AppManagerActivity activity;
    final ViewTreeObserver observer;

    LayoutOnceListener(final AppManagerActivity activity, final ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        activity.showTipsIfNeeded();

        // Removing from an observer that is no longer alive throws IllegalStateException, so
        // liveness is checked first.
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(this);
        }
    }
}
