/*
 * Receives callbacks from the account creation web page through JavaScript and applies them to the
 * owning CreateAccount activity. AccountInfoCallback2 stores the license, login and key values on
 * accountInfo and parses additionalData for transfer, PID/VID and premium flags. It saves account
 * and password to AppPreferences and, on action "2", broadcasts login success and routes onward.
 * ResponseCallback records a failure for code "03" and success for "04" with action "2", and for
 * "02" may queue an account for Login before finishing. Methods marked @JavascriptInterface run on
 * the WebView's JavaScript thread, not the UI thread.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ProtocolJsonParser;
import com.pelsavio.tmmssuite.service.ServiceUtil;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import org.json.JSONException;
import org.json.JSONObject;

class CreateAccountJsBridge {
		/**
		 * Activity whose accountInfo, fromPage, context and finish the callbacks act on.
		 */
		final CreateAccount createAccount;

		CreateAccountJsBridge(CreateAccount createAccount) {
			this.createAccount = createAccount;
		}
		
		/**
		 * A null or empty password or superKey is only logged; the values are still stored as
		 * given. The first LicenseInformation argument is fixed at "0".
		 */
		@JavascriptInterface
		public void AccountInfoCallback2(String loginId, String loginToken,
				String account, String password, String superKey,
				String licenseStatus, String licenseExpiry, String licenseDetail,
				String action, 
				String additionalData)
		{
			Log.d(CreateAccount.LOG_TAG, "create account additional data " + additionalData);
			if ((password == null) || (password.length() == 0)) {
				Log.e(CreateAccount.LOG_TAG, "get password wrong");
			}

			if ((superKey == null) || (superKey.length() == 0)) {
				Log.e(CreateAccount.LOG_TAG, "get SuperKey wrong");
			}

			NetworkJobManager.LicenseInformation licenseInfo = new NetworkJobManager.LicenseInformation("0",
					licenseStatus, licenseExpiry, licenseDetail);
			this.createAccount.accountInfo.setLicenseInfo(licenseInfo);
			this.createAccount.accountInfo.setLoginInfo(loginId, loginToken,
					password);
			this.createAccount.accountInfo.setFinishRegister(true);
			this.createAccount.accountInfo.setAccount(account);
			this.createAccount.accountInfo.setSuperKey(superKey);

			try { // update PID/VID and parse additional data
				// A JSONException here skips the transfer, PID/VID and premium updates, but the
				// account is still saved to preferences below.
				ProtocolJsonParser.AdditionalDataResponse response = (ProtocolJsonParser.AdditionalDataResponse) ProtocolJsonParser.fillParameters(ProtocolJsonParser.AdditionalDataResponse.class,
								additionalData, null);
				
				this.createAccount.accountInfo
						.setIsTranserable(response.IsTransferable);
				String updatedPid = response.UpdatedPID;
				String updatedVid = response.UpdatedVID;
				String pid = this.createAccount.accountInfo.pid();
				String vid = AnalyticsTracker.getVid(this.createAccount
						.getApplicationContext());
				
				// onPidOrVidChange runs only when pidOrVidChange reports a difference; its last
				// argument is ServiceUtil.pidChange for the old and new PID.
				if (ServiceUtil.pidOrVidChange(pid, vid, updatedPid, updatedVid)) {
					ServiceUtil.onPidOrVidChange(updatedPid, updatedVid,
							this.createAccount.accountInfo, this.createAccount
									.getApplicationContext(),
							ServiceUtil.pidChange(pid, updatedPid));
				}
				this.createAccount.accountInfo.setHaveLDPPremiumService(response.PremiumService);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// save to preference
			
			AppPreferences.init(this.createAccount.getApplicationContext());
			// Saved whatever the action is, even when the JSON step failed.
			AppPreferences.setAccount(account);
			AppPreferences.setPassword(password);

			// Only action "2" ends the flow here; other actions leave the activity open after
			// saving.
			if (action.equals("2")) {
				CreateAccount activity = this.createAccount;
				Intent successIntent = new Intent("com.tmmssuite.consumer.login.success");
				this.createAccount.sendBroadcast(successIntent);
				E2ETracker.trackSuccess(this.createAccount.getApplicationContext(), null);
				// A fromPage of -1 starts TrackedLauncher with the launcher trigger and closes
				// this activity; any other origin is handled by routeByFromPage.
				if (this.createAccount.fromPage == -1) {
					Intent launcherIntent = new Intent(activity, TrackedLauncher.class);
					launcherIntent.putExtra(
							TrackedLauncher.TRIGGER_KEY,
							TrackedLauncher.TRIGGER_LAUNCHER);
					launcherIntent.putExtra("FIND_SEAT_KEY", false);
					this.createAccount.startActivity(launcherIntent);
					this.createAccount.finish();
				}else{
					createAccount.routeByFromPage();
				}
			}
		}
		
		/**
		 * Logs every call, then acts on three codes. Any other responseCode, or "04" with an
		 * action other than "1" or "2", does nothing more.
		 */
		@JavascriptInterface
		public void ResponseCallback(String responseCode, String action, String additionalData)
		{
			
			Log.d(CreateAccount.LOG_TAG, "ResponseCode=" + responseCode + ", Action=" + action);
			if(!TextUtils.isEmpty(additionalData)){
				Log.d(CreateAccount.LOG_TAG, "AdditionalData=" + additionalData);
			}else{
				Log.d(CreateAccount.LOG_TAG, "AdditionalData=empty");
			}
			// ErrorCode is read from the additionalData JSON. When additionalData is empty, or the
			// field is absent or unparsable, error stays null and null goes to mapErrorCode. This
			// branch returns without finishing the activity.
			if ("03".equals(responseCode))
			{
				String error=null;
				if(!TextUtils.isEmpty(additionalData)){
					try {
						JSONObject obj=new JSONObject(additionalData);
						error=obj.getString("ErrorCode");
						
					} catch (JSONException e) {
						Log.e(CreateAccount.LOG_TAG, "Fail to parse ErrorCode in "+additionalData);
					}
				}
				E2ETracker.trackFailure(this.createAccount.getApplicationContext(),
						E2ETracker.mapErrorCode(error));
				return;
			}
			if ("04".equals(responseCode)) {
				// Action "1" only records step 'g'.
				if ("1".equals(action))
					E2ETracker.saveStep('g');
				else if ("2".equals(action)) {
					
					// finish register 
					E2ETracker.trackSuccess(this.createAccount.getApplicationContext(), null);
					this.createAccount.finish();
				}

			} else if ("02".equals(responseCode)) {
				if ("1".equals(action)) {
					// additionalData is split at commas, and the first part at colons; the text
					// after the first colon goes to parseAccount. Example: "name:abc,x" gives data
					// {"name","abc"}, so needFillAccount is set to true and pendingAccount becomes
					// parseAccount("abc").
					if(additionalData!=null&&additionalData.length()>0){
						String[] accountStr=additionalData.split(",");
						String[] data=accountStr[0].split(":");
						Log.d(CreateAccount.LOG_TAG, "call back, ResponseCode:" + responseCode + " ,Action:" + action + " ,data:" + (data==null?"null":data));
						if(data!=null&&data.length>1){
							Login.needFillAccount=true;
							Login.pendingAccount=this.createAccount.parseAccount(data[1]);	
							
						}	
					}
				}
				// Every "02" response, whatever its action, marks a back press and finishes.
				E2ETracker.markBackPressed();
				this.createAccount.finish();
			}
		}
	}
