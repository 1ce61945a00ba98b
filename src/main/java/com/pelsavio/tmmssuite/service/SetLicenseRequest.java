/*
 * Builds and handles the SetLicense request, which sends a purchase transaction and receipt data
 * for the signed-in account through the UniAPI base. genRequestString needs a stored auth key and
 * account plus a non-empty subkey. The transaction fields from the constructor go into the body,
 * with the receipt details flattened into AdditionalData_ keys. processResponseBody stores the
 * returned license and account updates on success, reports the transaction with empty license
 * fields for three specific codes, and otherwise follows the error switch.
 * handleUnRecoverableError broadcasts the failure and drops the job.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SetLicenseRequest extends UniAPI
{
    public static final String TAG = ServiceConfig.makeLogTag(SetLicenseRequest.class);
    private int transactionCategory;
    private String subkey;
    /**
     * The transaction ID is echoed into every license result so receivers can match it to their
     * purchase.
     */
    private String transactionID = null;
    private String productID = "";
    private String transactionType = "";
    private String receiptData = "";


    /**
     * aTransactionCategory is unboxed into the primitive field.
     */
    public SetLicenseRequest(Boolean allowSilentFailure, String Subkey, String aTransactionID,
    		Integer aTransactionCategory, String productID, String TransactionType,
            String ReceiptData, String jobID) {
        super(allowSilentFailure,
        		!allowSilentFailure,true,
                "com.pelsavio.tmmssuite.start.SetLicenseRequest",
                "com.pelsavio.tmmssuite.SetLicenseRequest.succ",
                "com.pelsavio.tmmssuite.SetLicenseRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "SetLicense",
                jobID);

        transactionID = aTransactionID;
        transactionCategory = aTransactionCategory;
        this.subkey = Subkey;
        this.productID = productID;
        this.transactionType = TransactionType;
        this.receiptData = ReceiptData;
    }


    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String account = serviceDelegate.prefHelper.hashedAccount();
        // A missing auth key, missing account, or null or empty subkey fails the job with error
        // 1010 before the request is built.
        if (authKey.equals("") ||
                account.equals("") ||
                subkey == null ||
                "".equals(subkey)
            ) {

            Log.e(TAG, "No authKey or accountID or sub equeals -1 to set license!");
            throw new ServiceErrorException(1010);
        }
        ensureRealAccountMode(false);

        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("AccountID", account);
        reqMap.put("AuthKey", authKey);
        reqMap.put("PID", serviceDelegate.prefHelper.pid());
        reqMap.put("VID", ServiceConfig.getVID(serviceDelegate));
        reqMap.put("SUB", String.valueOf(subkey));
        reqMap.put("UniqueID", serviceDelegate.prefHelper.uid());
        reqMap.put("Locale", serviceDelegate.prefHelper.locale());
        reqMap.put("APPVER", VersionInfo2.getFullVersion());
        reqMap.put("TransactionID", transactionID);
        reqMap.put("TransactionCategory", String.valueOf(transactionCategory));
        reqMap.put("IAPAccount", getGoogleAccount());

        // AdditionalData starts from here
        reqMap.put("AdditionalData_PackageName", serviceDelegate.getApplicationContext().getPackageName());
        reqMap.put("AdditionalData_ProductID", productID);
        reqMap.put("AdditionalData_TransactionType", transactionType);
        reqMap.put("AdditionalData_Platform", NotificationHelper.getPlatform());
        reqMap.put("AdditionalData_ReceiptData", receiptData);
        // UserID is always sent as an empty string.
        reqMap.put("AdditionalData_UserID", "");
        // AdditionalData ends here
        
        String body = ProtocolJsonParser.genRequest(getClass(), reqMap);

        Log.d(TAG, "Set license request is send!");
        return body;
    }


    @Override
    protected String processResponseBody(String body) throws ResponseDecodingException, ServiceErrorException {
        ProtocolJsonParser.SetLicenseResponse response = (ProtocolJsonParser.SetLicenseResponse) ProtocolJsonParser.parseResponse(ProtocolJsonParser.SetLicenseResponse.class, body);

        String code = response.responseCode;
        Log.d(TAG, response.toString());
        // A code that does not parse as an integer leaves res at -1, so it takes the final error
        // branch and throws ServiceErrorException(-1).
        int res = -1;
        try {
            res = Integer.parseInt(code);
        } catch (Exception e) {
        }

        if (res == 0) {
            // On success the returned license is stored with this transaction ID. The EOL and EOS
            // flags are cleared, and the auth key, PID, VID campaign, grace period, premium
            // service and plan ID are updated, all before onSuccess broadcasts the result.
            NetworkJobManager.LicenseInformation newLicense = new NetworkJobManager.LicenseInformation(response.LicenseStatus,
                    response.BizType,
                    response.ExpireDate, response.AutoRenew, transactionID);
            serviceDelegate.prefHelper.setLicenseStatus(newLicense);
            JobResult result = new JobResult();
            result.result = newLicense;
            result.jobID = jobID;
            serviceDelegate.prefHelper.setEOL(false);
            serviceDelegate.prefHelper.setEOS(false);
            serviceDelegate.prefHelper.setIsTranserable(response.IsTransferable);
            serviceDelegate.prefHelper.updateAuthKey(response.UpdatedAuthKey);
            serviceDelegate.prefHelper.setPID(response.UpdatedPID);
            AnalyticsTracker.saveCampaign(serviceDelegate.getApplicationContext(), response.UpdatedVID);
            serviceDelegate.prefHelper.setGracePeriodEndDate(response.GracePeriodEndDate);
            serviceDelegate.prefHelper.setHaveLDPPremiumService(response.PremiumService);
            serviceDelegate.prefHelper.setSubscriptionPlanID(response.SubscriptionPlanID);
            
            onSuccess(result);

            Log.d(TAG, "finished setlicense");
            serviceDelegate.jobStore.deleteJob(jobID);
        }
        else if (res == 95000626 ||
                res == 98000009 || res == 98000023) {
            Log.e(TAG, "Set license failed due to duplicate google order: " + transactionID);
            NetworkJobManager.LicenseInformation newLicense = new NetworkJobManager.LicenseInformation("", "", "", "", transactionID);
            JobResult result = new JobResult();
            result.result = newLicense;
            result.jobID = jobID;
            
            // re-get license from server
            NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startGetLicense(true);
            
            onSuccess(result);
            serviceDelegate.jobStore.deleteJob(jobID);
        }
        else {
            Log.e(TAG, "Set license error! " + code + " " + response.responseError);
            switch (res) {
            default:
                throw new ServiceErrorException(res);

            // 95000507 returns the code without success, broadcast or job deletion. Every other
            // code is thrown.
            case 95000507:
                break;
            }
        }
        return code;
    }


    @Override
    protected void handleUnRecoverableError(int errorCode) {
        Log.w(TAG, "handling unrecoverable error for job " + jobID);
        JobResult result = new JobResult();
        result.result = errorCode;
        result.jobID = jobID;
        sendErrorBroadCast(result);
        serviceDelegate.jobStore.deleteJob(jobID);
    }

}
