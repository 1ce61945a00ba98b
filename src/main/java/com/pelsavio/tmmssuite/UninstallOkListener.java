/*
 * On click, passes the prompt activity to UninstallHelper.uninstallPackage, then closes the
 * prompt.
 */
package com.pelsavio.tmmssuite;

import android.view.View;

import com.pelsavio.tmmssuite.util.UninstallHelper;

class UninstallOkListener implements View.OnClickListener {
    final UninstallAskActivity activity; 
    
    UninstallOkListener(UninstallAskActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        UninstallHelper.uninstallPackage(activity);
        activity.finish();
    }

}
