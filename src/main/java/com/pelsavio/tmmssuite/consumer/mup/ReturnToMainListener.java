/*
 * Try-again handler for the common error page: it finishes that page and starts the main entry
 * screen.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;

class ReturnToMainListener implements View.OnClickListener{
    final CommonErrorBlockActivity activity;
    ReturnToMainListener(CommonErrorBlockActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // finish only schedules the close, so the activity still serves as the context for the
        // start below.
        activity.finish();
        Intent intent = new Intent(activity, TmmsSuiteComMainEntry.class);
        activity.startActivity(intent);
    }

}
