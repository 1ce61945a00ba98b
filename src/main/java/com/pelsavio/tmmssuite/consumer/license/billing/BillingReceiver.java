package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.service.JobResult;

/**
 * Receives the local "SetLicenseRequest.succ" broadcast. The purchase whose license job finished
 * is marked finished in the billing database and its billing notification is confirmed.
 */
public class BillingReceiver extends BroadcastReceiver {
    private static final String TAG = "TMMS.BillingReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        JobResult result = JobResult.getJobResult(intent.getExtras());
        if (result == null || result.jobID == null) {
            return;
        }
        BillingDatabase billingDB = new BillingDatabase(context);
        try {
            String notifyId = billingDB.getNotificationId(result.jobID);
            // A job that belongs to no purchase was not started by billing.
            if (notifyId == null) {
                return;
            }
            billingDB.updateJobId(result.jobID,
                    String.valueOf(BillingDatabase.JobStatus.FINISH.ordinal()));
            comfirmPurchaseState(context, notifyId);
        } finally {
            billingDB.close();
        }
    }

    /**
     * Acknowledges a billing notification to the store's billing service. The in-app billing
     * service is a stand-in that answers unpaid, so there is nothing to acknowledge and only the
     * id is logged.
     */
    static void comfirmPurchaseState(Context context, String notifyId) {
        if (notifyId == null) {
            return;
        }
        Log.d(TAG, "confirm notification " + notifyId);
    }
}
