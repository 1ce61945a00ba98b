/*
 * Base for uni-service jobs. At construction it sets the recoverable error set and adds the
 * execution delegates. It also handles an expired-auth reply by fetching a new auth key. When a
 * subclass returns code 95000507, couldBreakLoop runs a GetAuthKeyRequest inline with the stored
 * account and password and returns false, so the job loop is not broken and the request can run
 * again. Any failure there becomes error 95000505.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.util.Log;

/**
 * Use this to express the uni service!
 */
public abstract class UniAPI extends HTTPPostJob {

    /*
     * (non-Javadoc)
     * @see
     * com.pelsavio.tmmssuite.service.HTTPPostJob#couldBreakLoop(java.lang.
     * String)
     */
    @Override
    protected boolean couldBreakLoop(String responseCode) throws ServiceErrorException {
        // Every code other than 95000507 leaves this true, which lets the loop stop.
        boolean ret = true;
        switch (responseCode) {
        case "95000507":
            ret = false;
            Log.d(TAG, "Try to get auth again " + jobID);
            String password = serviceDelegate.prefHelper.password();
            // Both the stored password and account are needed to fetch a new auth key
            String account = serviceDelegate.prefHelper.account();
            if (null == password || account == null || password.equals("") || account.equals("")) {
                Log.e(TAG, "No account and password to get auth!");
                throw new ServiceErrorException(95000505);
            }
            // The auth request is built for a background run with a UI-type job ID, and it is
            // given this job's service delegate.
            GetAuthKeyRequest getAutykeyRequestHolder = new GetAuthKeyRequest(false,
                    account,
                    password,
                    false,
                    NetworkJobManager.genJobID(JobTrigType.UI)
            );// get
            //we don't need errorAction for get auth
            getAutykeyRequestHolder.onErrorIntentAction = null;
            getAutykeyRequestHolder.setServiceDelegate(serviceDelegate);
            // A wake lock is taken before the inline execute call; its happenException flag is
            // read right after.
            NetworkCommunicationService.acquireWakeLock();
            getAutykeyRequestHolder.excute();
            if (getAutykeyRequestHolder.happenException) {
                //Error
                Log.e(TAG, "Exception happens during get new auth key!");
                throw new ServiceErrorException(95000505);
            } else {
                // really retry!
                Log.d(TAG, "Get new auth key, really retry! " + jobID);
                ret = false;
            }
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * @param tr
     * @param isAsync
     * @param isSequence
     * @param triggerIntentAction
     * @param onSuccIntentAction
     * @param onErrorIntentAction
     */
    public UniAPI(
            Boolean tr,
            Boolean isAsync,
            Boolean isSequence,
            String triggerIntentAction,
            String onSuccIntentAction,
            String onErrorIntentAction,
            String hTTPURL, String reqTAG
    ) {
        // Arguments pass straight through; subclasses fill the last slot, reqTAG, with their error
        // action.
        super(tr,
                isAsync,
                isSequence,
                triggerIntentAction,
                onSuccIntentAction,
                onErrorIntentAction,
                hTTPURL,
                reqTAG
              );

        // Mobile error for UNI API
        recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;

        // Add exclusive check
        exctuionDelegateList.add(new ExclusiveJobDelegate());
        // The PID/VID and premium checks need a context; if the service context is null, only the
        // exclusive check is added.
        Context context = NetworkCommunicationService.mContext.get();
        if (null != context) {
            exctuionDelegateList.add(new CheckPidAndVidDelegate(context.getApplicationContext()));
            exctuionDelegateList
                    .add(new CheckPremiumServiceDelegate(context.getApplicationContext()));
        } else {
            Log.d(TAG, "Error, context is null");
        }
    }

}
