/*
 * Click listener for the main call-and-text screen: a click on any view it is attached to opens
 * the permission tutorial with type 1, whichever view was clicked.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

class CallTextMainClickListener implements View.OnClickListener {
    final CallTextMainActivity mainActivity;

    CallTextMainClickListener(CallTextMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    public void onClick(View view)
    {
        PermissionTutorialActivity.startWithType(mainActivity, 1);
    }
}
