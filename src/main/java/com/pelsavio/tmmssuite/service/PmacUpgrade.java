/*
 * HTTP GET job that builds the PMAC upgrade URL from language, VID and product code and handles
 * the JSON reply. After parsing, it replaces the PMAC notification with the returned message and
 * link and then deletes itself from the job store.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;

public class PmacUpgrade extends HTTPGetJob{
    public static final String TAG = ServiceConfig.makeLogTag(PmacUpgrade.class);
    public PmacUpgrade(Boolean isRetry, String productcode, String lang) {
        // The second flag is always the inverse of isRetry, and both the success and error actions
        // are null.
        super(isRetry, !isRetry, true,
                "com.pelsavio.tmmssuite.start.PmacUpgrade", null, null, productcode, lang);
    }

    public static String genPmacURL(Context context, String productcode, String lang){

        // The format receives lang, then the VID, then productcode; an empty VID is sent as
        // DEFAULT.
        return String.format(ServiceConfig.PMAC_URL_FORMAT,lang,
                (ServiceConfig.getVID(context).equals("")? "DEFAULT" :ServiceConfig.getVID(context) ), productcode);

    }

    @Override
    protected String processResponseBody(String response)
            throws ResponseDecodingException {
        Log.d(TAG,"Pmac response " + response);
        ProtocolJsonParser.PmacUpgrateResponse parsedResponse;

        try {
            // A body that fails to parse is wrapped in ResponseDecodingException, so no
            // notification is posted and the job is not deleted here.
            parsedResponse = (ProtocolJsonParser.PmacUpgrateResponse) ProtocolJsonParser.fillParameters(
                    ProtocolJsonParser.PmacUpgrateResponse.class, response, null);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ResponseDecodingException(e);
        }

        // serviceDelegate serves as the Context for both notification calls.
        Notification4PMAC.clearNotification(serviceDelegate);
        Notification4PMAC.setNoGoogleAccountNotification(serviceDelegate, parsedResponse.Notification, parsedResponse.URL);
        Log.d(TAG,"finished pmac upgrade");
        serviceDelegate.jobStore.deleteJob(jobID);
        return null;
    }

}
