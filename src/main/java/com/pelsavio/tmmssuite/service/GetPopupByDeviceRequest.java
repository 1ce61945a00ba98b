/*
 * Asks the PMAC server whether a popup should be shown on this device and passes its content on
 * when one is due. genRequestString sends device identifiers, the last popup's name and date, and
 * four key/value pairs whose values are ByteEncoder-encoded: product name, remaining days, buy URL
 * and renew URL. On a "0" reply, processResponseBody records the popup's name and time when it has
 * a name, reports the content through onSuccess, and deletes the job. The constructor sets
 * maxRetry to 5 and uses the PMAC recoverable-error set.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.ByteEncoder;
import com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetPopupByDeviceResponse;
import com.pelsavio.tmmssuite.util.AkRenewUrlBuilder;
import com.pelsavio.tmmssuite.util.UserIdHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GetPopupByDeviceRequest extends HTTPPostJob {
    public static final String TAG = ServiceConfig.makeLogTag(GetPopupByDeviceRequest.class);
    private String transactionId = null;

    public GetPopupByDeviceRequest(Boolean isRetryWhenPossible,
            String transactionId, String jobID) {
        super(isRetryWhenPossible, !isRetryWhenPossible, true,
                "com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest",
                "com.pelsavio.tmmssuite.GetPopupByDeviceRequest.succ",
                null,
                ServiceConfig.PMAC_SERVER + "GetPopupByDevice",
                jobID);
        recoverableErrorSet = ServiceConfig.PMAC_RECOVERABLE_ERROR_SET;
        this.transactionId = transactionId;
        this.maxRetry = 5;
    }
    
    /**
     * Treats the stored expireDate as seconds since the epoch and returns the whole days left, cut
     * toward zero by long division. An expiry 864000 seconds from now gives "10", and one 129600
     * seconds in the past gives "-1". A null or empty date gives "", and a non-numeric date makes
     * Long.valueOf throw NumberFormatException.
     */
    private String getExpireDays() {
    	String expireDate = serviceDelegate.prefHelper.licenseStatus().expireDate;
    	if (expireDate != null && !expireDate.equals("")) {
    		return String.valueOf((Long.valueOf(expireDate)-System.currentTimeMillis()/1000)/60/60/24);
    	}
    	return "";
    }
    
    @Override
    protected String genRequestString() throws JSONException {
        
        // A raw Map lets String values and the HashMap array below share one map.
        Map properties = new HashMap<String, Object>();
        
        properties.put("UniqueID", UserIdHelper.getUserId(serviceDelegate.getApplicationContext()));
        properties.put("PID", serviceDelegate.prefHelper.pid());
        properties.put("Locale", serviceDelegate.prefHelper.locale());
        properties.put("VID", ServiceConfig.getVID(serviceDelegate));

        properties.put("IsSSL", "1");
        properties.put("LastPopupName", serviceDelegate.prefHelper.lastPopupName());
        properties.put("LastPopupDate", serviceDelegate.prefHelper.lastPopupDate());
        properties.put("CID", ServiceConfig.PMAC_CID);
        properties.put("TransactionID", transactionId);
        
        HashMap<String, String> mapPNAME = new HashMap<String, String>();
        HashMap<String, String> mapLeftDate = new HashMap<String, String>();
        HashMap<String, String> mapBuyURL = new HashMap<String, String>();
        HashMap<String, String> mapReNewURL = new HashMap<String, String>();
        
        mapPNAME.put("key", "PRODUCTNAME");
        mapPNAME.put("value",
                ByteEncoder.encode(serviceDelegate.getString(R.string.summary_version).getBytes()));
        
        mapLeftDate.put("key", "REMAININGDAYS");
        // With no expiry date, the empty remaining-days string is still encoded and sent.
        mapLeftDate.put("value", ByteEncoder.encode(getExpireDays().getBytes()));
        
        String authKey = serviceDelegate.prefHelper.authKey();
        String locale = serviceDelegate.prefHelper.locale();
        String url = AkRenewUrlBuilder.buildRenewUrl(serviceDelegate.getApplicationContext(),serviceDelegate.prefHelper.account(),locale,authKey);
        // getBytes uses the platform default charset, and BUYURL and RENEWURL below both get this
        // same encoded URL.
        url = ByteEncoder.encode(url.getBytes());
        
        mapBuyURL.put("key", "BUYURL");
        mapReNewURL.put("key", "RENEWURL");
        mapBuyURL.put("value", url);
        mapReNewURL.put("value", url);
        
        // The array holds product name, remaining days, buy URL and renew URL in that order, and
        // each element is a map with "key" and "value".
        HashMap[] tokenValueForReplacement = { mapPNAME, mapLeftDate, mapBuyURL, mapReNewURL };
        
        properties.put("TokenValueForReplacement",tokenValueForReplacement);
        
        String reqString = ProtocolJsonParser.genRequest(
                getClass(), properties);
        Log.d(TAG, "Get popup by device request is " + reqString);
        return reqString;
    }

    @Override
    protected String processResponseBody(String responseBodyStr) throws ResponseDecodingException,
            ServiceErrorException {
        GetPopupByDeviceResponse popupByDeviceResponse =
                ProtocolJsonParser.parseResponse(GetPopupByDeviceResponse.class, responseBodyStr);
        String responseCode = popupByDeviceResponse.responseCode;
        Log.d(TAG, popupByDeviceResponse.toString());
        if (responseCode.equals("0")) {
            // onSuccess runs only when NeedPopup is true and the content is non-null; otherwise
            // the job is still deleted with no result.
            if (popupByDeviceResponse.NeedPopup && popupByDeviceResponse.PopupContent != null) {
                Log.d(TAG, "Need to send popup to UI!");
                // Name and date, in seconds since the epoch, are saved only for a non-empty popup
                // name; the next request sends them as LastPopupName and LastPopupDate.
                if (popupByDeviceResponse.PopupName != null && !popupByDeviceResponse.PopupName.equals("")) {
                    serviceDelegate.prefHelper.setLastPopupName(popupByDeviceResponse.PopupName);
                    serviceDelegate.prefHelper.setLastPopupDate(String.valueOf(System.currentTimeMillis()/1000));
                }
                JobResult jobResult = new JobResult();
                jobResult.result = popupByDeviceResponse.PopupContent;
                onSuccess(jobResult);
            }
            Log.d(TAG, "finished getPopupByDevice");
            serviceDelegate.jobStore.deleteJob(jobID);
        } else {
            Log.e(TAG, "Get popup by device error! " + responseCode);
            // Every non-zero code is thrown, with no exception for 95000507, and a non-numeric
            // code makes parseInt throw NumberFormatException.
            int errorCode = Integer.parseInt(responseCode);
            throw new ServiceErrorException(errorCode);
        }
        return responseCode;
    }
}
