/*
 * Uploads one location fix for a transaction to the TMMS UpdateLocation endpoint. It extends
 * HTTPPostJob directly, so unlike the uni requests it gets no re-auth retry and no extra execution
 * delegates. The constructor stores the fix as strings. genRequestString signs it with a SHA-1
 * hash over a salt, the device IDs and the coordinates. processResponseBody deletes the job on
 * code 200 and throws the code otherwise.
 */
package com.pelsavio.tmmssuite.service;

import android.util.Log;

import com.pelsavio.tmmssuite.core.util.HashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UpdateLocationRequest extends HTTPPostJob {

    public static final String TAG = ServiceConfig.makeLogTag(UpdateLocationRequest.class);

    /**
     * current transaction id
     */
    private String transactionID = null;

    /**
     * Latitude and longitude stay strings and are sent and hashed exactly as given.
     */
    private String latitude = null;

    private String longitude = null;

    private String timeStamp = null;

    private String accuracy = null;

    private String isDone = null;

    private String locationType = null;

    private String triggerEvent = null;

    public UpdateLocationRequest(Boolean tr,
            String transactionID, String latitude, String longitude, String timestamp,
            String accuracy, String isDone, String locationType, String triggerEvent, String errorAction) {
        // isAsync is the negation of tr, and jobs run in sequence.
        super(tr,
                !tr,
                true,
                "com.pelsavio.tmmssuite.start.UpdateLocationRequest",
                "com.pelsavio.tmmssuite.UpdateLocationRequest.succ",
                "com.pelsavio.tmmssuite.UpdateLocationRequest.erro",
                ServiceConfig.HTTP_TMMS_URL + "UpdateLocation", errorAction
        );

        Log.d(TAG, "Url for update locate " + ServiceConfig.HTTP_TMMS_URL + "UpdateLocation");
        // args
        this.transactionID = transactionID;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeStamp = timestamp;
        this.accuracy = accuracy;
        this.isDone = isDone;
        this.locationType = locationType;
        this.triggerEvent = triggerEvent;
    }

    /*
     * (non-Javadoc)
     * @see com.pelsavio.tmmssuite.service.HTTPPostJob#genRequestString()
     */
    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {

        ensureRealAccountMode(false);

        String salt = "YOUR_LOCATION_HASH_SALT";
        // Fields are joined with "|" in a fixed order: salt, UniqueID, PID, latitude, longitude.
        // For example, latitude "25.03" and longitude "121.56" give salt|uid|pid|25.03|121.56. A
        // null coordinate is concatenated as "null".
        String hashKey = HashUtil.hash(salt + "|" + serviceDelegate.prefHelper.uid() + "|"
                + serviceDelegate.prefHelper.pid() + "|" + this.latitude + "|" + this.longitude,
                "SHA-1");

        Map<String, String> map = new HashMap<String, String>();
        map.put("UniqueID", serviceDelegate.prefHelper.uid());
        map.put("PID", serviceDelegate.prefHelper.pid());
        map.put("TransactionID", transactionID);
        map.put("Hashkey", hashKey);
        map.put("Location_Latitude", latitude);
        map.put("Location_Longitude", longitude);
        map.put("Location_Timestamp", timeStamp);
        map.put("Location_Accuracy", accuracy);
        map.put("Location_IsDone", isDone);
        // The location type is sent under the GPSStatus key and the trigger event under the Event
        // key.
        map.put("Location_GPSStatus", locationType);
        map.put("Location_Event", triggerEvent);

        String request = ProtocolJsonParser.genRequest(UpdateLocationRequest.class, map);

        // The logged request includes the coordinates and the hash.
        Log.d(TAG, "Update location request is " + request);
        return request;
    }

    /*
     * (non-Javadoc)
     * @see com.pelsavio.tmmssuite.service.HTTPPostJob#processResponseBody(java.lang.String)
     */
    @Override
    protected String processResponseBody(String response) throws ResponseDecodingException,
            ServiceErrorException {
        ProtocolJsonParser.UpdateLocationResponse ret = (ProtocolJsonParser.UpdateLocationResponse) ProtocolJsonParser
                .parseResponse(ProtocolJsonParser.UpdateLocationResponse.class, response);
        String responseCode = ret.responseCode;
        Log.d(TAG, ret.toString());
        // Success here is "200", not the "0" that the uni requests use, and onSuccess is not
        // called on this path.
        if (responseCode.equals("200")) {
            // success
            Log.d(TAG, "finished UpdateLocation");
            serviceDelegate.jobStore.deleteJob(jobID);
        } else {
            // error
            Log.e(TAG, "Update Location error! " + responseCode + " " + ret.responseError);
            // Every other code fails the job; a non-numeric code throws NumberFormatException from
            // parseInt.
            int errorCode = Integer.parseInt(responseCode);
            throw new ServiceErrorException(errorCode);
        }
        return responseCode;
    }

}
