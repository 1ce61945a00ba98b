/*
 * Reports device platform data, and optionally a display name, to the uni UpdateDeviceInfo
 * endpoint. The plain constructor makes an update that is skipped when the stored platform version
 * already matches or a no-registration error is on record. The display-name constructor bypasses
 * both checks and adds the name. On success the sent platform version is stored and the
 * no-registration flag is cleared. On 95000622 the flag is set and registration with the existing
 * account starts, and 95000507 is left to UniAPI's re-auth retry.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;

public class UpdateDeviceInfoRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(UpdateDeviceInfoRequest.class);

    /**
     * Set in genRequestString and stored on success, so the saved version is the one that was
     * sent.
     */
    private String platformVer = null;
    private boolean isForUpdateDisplayName = false;
    /**
     * Empty by default, which keeps DisplayName out of the request and gives a plain update an
     * empty result.
     */
    private String displayName = "";

    public UpdateDeviceInfoRequest(Boolean isForeground, String errorAction) {
        super(isForeground,
                !isForeground,
                true, // excute in sequence
                "com.pelsavio.tmmssuite.start.UpdateDeviceInfoRequest",
                "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ",
                "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "UpdateDeviceInfo", errorAction);
    }

    /**
     * Uses a different trigger action from the plain constructor, but the same success and error
     * actions and the same endpoint.
     */
    public UpdateDeviceInfoRequest(Boolean isForeground, String displayname, String errorAction) {
        super(isForeground,
                !isForeground,
                true, // excute in sequence
                "com.pelsavio.tmmssuite.start4displayname.UpdateDeviceInfoRequest",
                "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ",
                "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "UpdateDeviceInfo", errorAction);

        isForUpdateDisplayName = true;
        displayName = displayname;
    }

    /*
     * (non-Javadoc)
     * @see com.pelsavio.tmmssuite.service.HTTPPostJob#genRequestString()
     */
    @Override
    protected String genRequestString() throws ServiceErrorException, JSONException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String accountID = serviceDelegate.prefHelper.hashedAccount();

        // Missing credentials fail with 1010, the same code the skip cases below use.
        if (authKey.equals("") || accountID.equals("")) {
            Log.e(TAG, "No authKey or accountID to update device info!");
            throw new ServiceErrorException(1010);
        }

        platformVer = NotificationHelper.getPlatformVersion();

        if (!isForUpdateDisplayName) {
            // Example: a stored version "13" and a current version "13" throw 1010, so an
            // unchanged platform is reported only once. The comparison ignores case.
            if (platformVer.equalsIgnoreCase(serviceDelegate.prefHelper.platformVer())) {
                // Current device info alrady sent before
                Log.w(TAG, "Current device info alrady be sent!");
                throw new ServiceErrorException(1010);
            }
            if (serviceDelegate.prefHelper.meetNoRegInfoError()) {
                // Error: No registration information is found in server, and
                // error handle has already run, so no need to call this time.
                Log.w(TAG, "Update device info meet no reg info error, not call this time!");
                throw new ServiceErrorException(1010);
            }
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("AuthKey", authKey);
        map.put("AccountID", accountID);
        map.put("PID", serviceDelegate.prefHelper.pid());
        map.put("VID", ServiceConfig.getVID(serviceDelegate));
        map.put("UniqueID", serviceDelegate.prefHelper.uid());
        map.put("APPVER", VersionInfo2.getFullVersion());
        map.put("IAPAccount", getGoogleAccount());
        map.put("Platform", NotificationHelper.getPlatform());
        map.put("PlatformVer", platformVer);

        // Only the display-name constructor can make this non-empty.
        if (!TextUtils.isEmpty(displayName)) {
            map.put("DisplayName", displayName);
        }

        String request = ProtocolJsonParser.genRequest(this.getClass(), map);
        Log.d(TAG, "Update Device Info request is sending!");
        return request;
    }

    /*
     * (non-Javadoc)
     * @see com.pelsavio.tmmssuite.service.HTTPPostJob#processResponseBody(java.lang.String)
     */
    @Override
    protected String processResponseBody(String response) throws ResponseDecodingException,
            ServiceErrorException {
        ProtocolJsonParser.UpdateDeviceInfoResponse ret = (ProtocolJsonParser.UpdateDeviceInfoResponse) ProtocolJsonParser
                .parseResponse(ProtocolJsonParser.UpdateDeviceInfoResponse.class, response);
        String responseCode = ret.responseCode;
        Log.d(TAG, "Update device info " + ret.toString());
        if (responseCode.equals("0")) {
            // success
            JobResult jobResult = new JobResult();
            // Saving the version makes the next plain update with the same version stop at the
            // check in genRequestString. Clearing the flag lets plain updates run again.
            serviceDelegate.prefHelper.setPlatformVer(platformVer);
            serviceDelegate.prefHelper.setMeetNoRegInfoError(false);
            // The UI receives the display name as the result; a plain update gives an empty
            // string.
            jobResult.result = displayName;
            onSuccess(jobResult);// notify UI
            serviceDelegate.jobStore.deleteJob(jobID);
            Log.d(TAG, "finished Update Device Info Info");
        } else {
            // error
            Log.e(TAG, "Update Device Info error! " + responseCode + " " + ret.responseError);
            int errorCode = Integer.parseInt(responseCode);
            switch (errorCode) {
                // The flag is set before registration starts, so plain updates stop until a later
                // success clears it; the error is still thrown.
                case 95000622:
                    serviceDelegate.prefHelper.setMeetNoRegInfoError(true);
                    NetworkJobManager.getInstance(serviceDelegate.getApplicationContext())
                            .startRegisterWithExistAccount(false, false);
                    throw new ServiceErrorException(errorCode);
                case 95000507:
                    // will be try in couldBreakLoop(String responseCode)
                    break;
                default:
                    throw new ServiceErrorException(errorCode);
            }
        }
        return responseCode;
    }
}
