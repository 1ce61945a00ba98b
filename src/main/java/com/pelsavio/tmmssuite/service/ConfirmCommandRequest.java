/*
 * Fetches the remote command for a push transaction from the TMPN ConfirmCommand endpoint and
 * dispatches it by name. LICENSE, UPGRADE and PMAC queue follow-up jobs. PASSWORD queues a sync
 * only in real account mode. Any other name is wrapped in RemoteCommand and delivered through
 * onSuccess, also only in real account mode. Each dispatched command is then acknowledged with an
 * AcceptedCommandRequest, and the job record is deleted whether or not anything was dispatched.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ConfirmCommandRequest extends HTTPPostJob {

    public static final String TAG = ServiceConfig.makeLogTag(ConfirmCommandRequest.class);

    /**
     * Sent in the request and reused for the PMAC popup request and the acknowledgement.
     */
    private String transactionID = null;

    public ConfirmCommandRequest(Boolean isRetryWhenPossible, String tid, String triggerJobID) {
        super(isRetryWhenPossible, !isRetryWhenPossible, true, "com.pelsavio.tmmssuite.start.ConfirmCommandRequest", "com.pelsavio.tmmssuite.ConfirmCommandRequest.succ",
                null, ServiceConfig.HTTP_TMPN_URL + "ConfirmCommand", triggerJobID);
        transactionID = tid;
    }

    @Override
    protected String genRequestString() throws JSONException {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("UniqueID", serviceDelegate.prefHelper.uid());
        args.put("TransactionID", transactionID);

        String request = ProtocolJsonParser.genRequest(this.getClass(), args);
        Log.d(TAG, "Confirm Command request is " + request);

        return request;
    }

    @Override
    protected String processResponseBody(String str) throws ResponseDecodingException,
            ServiceErrorException {
        ProtocolJsonParser.ConfirmCommandResponse resp = ProtocolJsonParser.parseResponse(ProtocolJsonParser.ConfirmCommandResponse.class,
                str);
        String responseCode = resp.responseCode;
        Log.d(TAG, resp.toString());
        // Any code other than "200" throws, so nothing is dispatched and the job record stays.
        if (!responseCode.equals("200")) {
            Log.e(TAG, "Confirm Command error! " + responseCode + " "
                    + resp.responseError);
            int errorCode = Integer.parseInt(responseCode);
            throw new ServiceErrorException(errorCode);
        } else {
            String command = resp.Command;
            if (command != null) {
                Log.d(TAG, "Receive remote command " + command);
            }

            // One PUSH trigger ID is shared by whichever follow-up job this command starts.
            String triggerJobID = NetworkJobManager.genJobID(JobTrigType.PUSH);

            // Both modes are read once before dispatch; isMupMode selects the mup variants of the
            // license and password jobs.
            boolean isRealAccount = isRealAccountMode(false);
            boolean isAccountLink = serviceDelegate.mupPreferenceHelper.isMupMode();
            boolean triggerOK = false;

            // A null command is only logged; triggerOK stays false, so it is not acknowledged.
            if (command == null) {
                Log.e(TAG, "Receive remote command = null");
            } else if (command.equals("LICENSE")) {
                if (isAccountLink) {
                    serviceDelegate.storeAndExcuteJob("com.pelsavio.mup.GetLicenseRequest", new Object[]{isRetryWhenPossible,
                            triggerJobID});
                } else {
                    serviceDelegate.storeAndExcuteJob("com.pelsavio.tmmssuite.start.GetLicenseRequest", new Object[]{isRetryWhenPossible,
                            triggerJobID});
                }
                triggerOK = true;
            } else if (command.equals("PASSWORD")) {
                if (isRealAccount) {
                    if (isAccountLink) {
                        // The mup sync job also receives its own class name as an argument,
                        // between the retry flag and the trigger ID.
                        serviceDelegate.storeAndExcuteJob("com.pelsavio.mup.start4syncinfo.SyncCypherInfoRequest", new Object[]{isRetryWhenPossible, "com.pelsavio.mup.start4syncinfo.SyncCypherInfoRequest",
                                triggerJobID});
                    } else {
                        serviceDelegate.storeAndExcuteJob("com.pelsavio.tmmssuite.start.SyncPasswordRequest", new Object[]{isRetryWhenPossible,
                                triggerJobID});
                    }

                    triggerOK = true; //only in real account mode
                }
            } else if (command.equals("UPGRADE")) {
                // The upgrade URL part is built from the stored locale and PID before the job is
                // queued.
                String urlPart = PmacUpgrade.genPmacURL(serviceDelegate, serviceDelegate.prefHelper.locale(), serviceDelegate.prefHelper.pid());
                serviceDelegate.storeAndExcuteJob("com.pelsavio.tmmssuite.start.PmacUpgrade", new Object[]{isRetryWhenPossible,
                        urlPart, triggerJobID});

                triggerOK = true;
            } else if (command.equals("PMAC")) {
                serviceDelegate.storeAndExcuteJob("com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest", new Object[]{isRetryWhenPossible,
                        transactionID, triggerJobID});
                triggerOK = true;
            } else {
                // Outside real account mode, a PASSWORD or unrecognized command is dropped with no
                // delivery and no acknowledgement.
                if (isRealAccount) {
                    if (command.equals("LOCATE")) {
                        // LOCATE also records the current time as the last remote locate time
                        // before delivery.
                        serviceDelegate.prefHelper.setLastRemoteLocateTime(System.currentTimeMillis());
                    }

                    RemoteCommand cmd = new RemoteCommand(command, transactionID);
                    JobResult result = new JobResult();
                    result.result = cmd;

                    onSuccess(result);

                    triggerOK = true;
                }
            }

            if (triggerOK) {
                Log.d(TAG, "Begin to confirm receiving command for " + transactionID);
                // This local jobID lives only inside the if-block; the deleteJob call below uses
                // this request's own jobID, not the new acknowledgement's.
                String jobID = NetworkJobManager.genJobID(JobTrigType.PUSH);
                serviceDelegate.storeAndExcuteJob("com.pelsavio.tmmssuite.start.AcceptedCommandRequest", new Object[]{isRetryWhenPossible,
                        transactionID, command, jobID});
            }

            Log.d(TAG, "finished ConfirmCommand");
            serviceDelegate.jobStore.deleteJob(jobID);
        }
        return responseCode;
    }

    /**
     * A remote command handed to listeners: the command name (LOCK, WIPE, LOCATE, ...) and the
     * push transaction it came with.
     */
    public static class RemoteCommand implements java.io.Serializable {
        /**
         * A fixed serialVersionUID keeps serialized RemoteCommand objects readable while the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 1L;
        public String commandString;
        public String transactionID;

        public RemoteCommand(String commandString, String transactionID) {
            this.commandString = commandString;
            this.transactionID = transactionID;
        }
    }
}
