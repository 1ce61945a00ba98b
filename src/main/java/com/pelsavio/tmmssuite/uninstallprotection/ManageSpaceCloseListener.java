package com.pelsavio.tmmssuite.uninstallprotection;

import android.view.View;

class ManageSpaceCloseListener implements View.OnClickListener {

    final ManageSpace activity;

    ManageSpaceCloseListener(ManageSpace activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
