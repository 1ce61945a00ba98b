/*
 * On click, broadcasts "cancel_uninstall" with the package name as its category, so only receivers
 * filtering on that category match, then closes the prompt.
 */
package com.pelsavio.tmmssuite;

import android.content.Intent;
import android.view.View;

class UninstallCancelListener implements View.OnClickListener {
    final UninstallAskActivity activity; 

    UninstallCancelListener(UninstallAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent cancelUin = new Intent("cancel_uninstall");
        cancelUin.addCategory(activity.getPackageName());
        activity.sendBroadcast(cancelUin);
        activity.finish();
    }

}
