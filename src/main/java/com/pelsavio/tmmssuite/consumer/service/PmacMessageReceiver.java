package com.pelsavio.tmmssuite.consumer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.service.JobResult;

/**
 * Receives the local "GetPopupByDeviceRequest.succ" broadcast, whose result is the popup content
 * the PMAC server wants shown. Kept plain: the content is only logged, as no popup screen for it
 * exists in this tree.
 */
public class PmacMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PmacMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        JobResult result = JobResult.getJobResult(intent.getExtras());
        if (result != null && result.result != null) {
            Log.d(TAG, "PMAC popup content: " + result.result);
        }
    }
}
