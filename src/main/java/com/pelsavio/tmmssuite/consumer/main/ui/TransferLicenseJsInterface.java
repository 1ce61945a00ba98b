/*
 * Methods the transfer license page calls through the JavaScript bridge. AccountInfoCallback2
 * stores license details on the screen's job manager, parses the additional data JSON to update
 * transfer, PID/VID, premium service and auth key state, and requests the license again.
 * ResponseCallback turns response code and action pairs into end-to-end tracking events. Both can
 * hand control back by closing the screen.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ProtocolJsonParser;
import com.pelsavio.tmmssuite.service.ServiceUtil;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.E2ETracker;

import org.json.JSONException;

class TransferLicenseJsInterface
{
  final TransferLicense license;
  
  TransferLicenseJsInterface(TransferLicense license)
  {
    this.license = license;
  }
  
  @JavascriptInterface
  public void AccountInfoCallback2(String responseCode, String accountId, String accountData, String licenseData, String extraData, String bizType, String expireDate, String autoRenew, String action, String additionalData)
  {
    // The first value is always fixed to "0"; the business type, expiry date and auto-renew
    // strings from the page are passed on unchanged.
    NetworkJobManager.LicenseInformation information = new NetworkJobManager.LicenseInformation("0", bizType, expireDate, autoRenew);
    license.jobManager.setLicenseInfo(information);
    Log.d(TransferLicense.TAG, "TransferLicense:  ,accoutID:" + accountId + " ,BizType:" + bizType + " ,expireDate:" + expireDate + " ,AutoRenew:" + autoRenew + " ,Action:" + action);
    try
    {
      // If parsing fails, every update in this block is skipped, including the license request,
      // but the action check below still runs.
      ProtocolJsonParser.AdditionalDataResponse response = (ProtocolJsonParser.AdditionalDataResponse)ProtocolJsonParser.fillParameters(ProtocolJsonParser.AdditionalDataResponse.class, additionalData, null);
      license.jobManager.setIsTranserable(response.IsTransferable);
      String updatedPid = response.UpdatedPID;
      String updatedVid = response.UpdatedVID;
      String currentPid = license.jobManager.pid();
      // Compares the job manager's PID and the stored VID with the values from the page; the
      // change handler is also told whether the PID part changed.
      if (ServiceUtil.pidOrVidChange(currentPid, AnalyticsTracker.getVid(license.getApplicationContext()), updatedPid, updatedVid)) {
        ServiceUtil.onPidOrVidChange(updatedPid, updatedVid, license.jobManager, license.getApplicationContext(), ServiceUtil.pidChange(currentPid, updatedPid));
      }
      boolean haveLDPPremiumService = license.jobManager.isHaveLDPPremiumService();
      // State is written, and the change handler notified, only when the premium flag actually
      // differs from the stored one.
      if (haveLDPPremiumService != response.PremiumService)
      {
        Log.d(TransferLicense.TAG, "Premium service status change: " + haveLDPPremiumService + " to " + response.PremiumService);
        license.jobManager.setHaveLDPPremiumService(response.PremiumService);
        ServiceUtil.onPremiumServiceStatusChange(license.getApplicationContext());
      }
      // A null or empty key in the response leaves the current auth key in place.
      if (!TextUtils.isEmpty(response.UpdatedAuthKey)) {
        license.jobManager.updateAuthKey(response.UpdatedAuthKey);
      }
      license.jobManager.startGetLicense(true);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // For action "3" the main entry opens with a subscription-updated toast and this screen
    // closes; other actions leave the screen open.
    if (action.equals("3"))
    {
      Intent intent = new Intent();
      intent.setClass(license, TmmsSuiteComMainEntry.class);
      license.startActivity(intent);
      Toast.makeText(license.getApplicationContext(), license.getString(R.string.subscription_updated), 1).show();
      license.finish();
    }
  }
  
  @JavascriptInterface
  public void ResponseCallback(String responseCode, String action, String additionalData)
  {
    Log.d(TransferLicense.TAG, "ResponseCode=" + responseCode + ", Action=" + action);
    if (additionalData != null) {
      Log.d(TransferLicense.TAG, "AdditionalData=" + additionalData);
    }
    // Codes "04" with action "3" record success with the platform from the additional data. Code
    // "04" with action "4" marks a back press. Code "03" records a failure with the mapped error
    // code. Code "01" with action "1" records a cancel if back is allowed, else marks a back
    // press. Other pairs record nothing.
    if ("04".equals(responseCode))
    {
      if ("3".equals(action))
      {
        String platform = license.getJsonValue(additionalData, "Platform");
        E2ETracker.trackSuccess(license.getApplicationContext(), platform);
      }
      else if ("4".equals(action))
      {
        E2ETracker.markBackPressed();
      }
    }
    else if ("03".equals(responseCode))
    {
      String errorCode = license.getJsonValue(additionalData, "ErrorCode");
      E2ETracker.trackFailure(license.getApplicationContext(), E2ETracker.mapErrorCode(errorCode));
    }
    else if (("01".equals(responseCode)) && ("1".equals(action)))
    {
      if (E2ETracker.isBackAllowed()) {
        E2ETracker.trackCancel(license.getApplicationContext());
      } else {
        E2ETracker.markBackPressed();
      }
    }
    // Runs after every branch, so any response closes the screen.
    license.finish();
  }
}
