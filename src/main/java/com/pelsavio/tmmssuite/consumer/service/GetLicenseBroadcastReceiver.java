package com.pelsavio.tmmssuite.consumer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.scanstats.ScanSummaryStore;
import com.pelsavio.tmmssuite.license.LicenseUtils;

/**
 * App-wide receiver of the local GetLicenseRequest results. A new license rebuilds the license
 * adapter, so the feature tables follow the new license; a failure is only logged (screens that
 * care have their own receiver).
 */
public class GetLicenseBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GetLicenseReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.pelsavio.tmmssuite.GetLicenseRequest.succ".equals(action)) {
            LicenseUtils.resetAdapter(context.getApplicationContext());
            ScanSummaryStore.collectSummaries(context.getApplicationContext());
        } else if ("com.pelsavio.tmmssuite.GetLicenseRequest.erro".equals(action)) {
            Log.e(TAG, "get license request failed");
        }
    }
}
