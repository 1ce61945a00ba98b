/*
 * Closes the tips screen on any click of the view it is set on.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

class TipsClickListener implements View.OnClickListener {

    final AppManagerTipsActivity activity;

    TipsClickListener(final AppManagerTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.closeTips();
    }
}
