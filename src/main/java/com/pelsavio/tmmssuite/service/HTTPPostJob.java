/*
 * Base for jobs that POST a generated string body and then process the response text. excute calls
 * each delegate's beforeExcution, then internalExcute. internalExcute checks the stored retry
 * count, builds the body with genRequestString, sends it through HttpJobExcuter and hands the
 * reply to processResponseBody, repeating while couldBreakLoop returns false. excute maps thrown
 * errors to numeric codes and routes them to the recoverable or unrecoverable handler, and some
 * codes also clear or flag stored state. The remaining helpers read and write account and license
 * values either in static ServiceUtil fields or in persisted preferences, chosen by an inMemory
 * flag.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmssuite.alarmcheck.AlarmScheduler;
import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.consumer.mup.AccountType;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public abstract class HTTPPostJob extends NetworkBaseJob {
	public static final String TAG = ServiceConfig.makeLogTag(HTTPPostJob.class);
	
	/**
	 * A value of zero or less turns off the stored retry-count check in internalExcute, so the
	 * default of -1 means no cap across executions.
	 */
	protected int maxRetry = -1;
	/**
	 * Caps the build, send and parse passes within one internalExcute call; with 2, a third pass
	 * throws 95000507 instead of sending.
	 */
	protected int breakMaxTry = 2;
	
	/**
	 * Built once in the constructor and reused for every pass; its entity is replaced on each pass
	 * and it is aborted in excute's finally block.
	 */
	protected HttpPost request = null;
	protected String jobURL = null;
	/**
	 * Starts true and is cleared only after internalExcute leaves its loop without throwing.
	 */
	protected boolean happenException = true;
	/**
	 * Holds Integer codes; contains(errno) works because the int errno is autoboxed. Codes found
	 * here go to handleRecoverableError, others to handleUnRecoverableError.
	 */
	protected Set recoverableErrorSet = null;
	/**
	 * Entries are called in list order, beforeExcution ahead of the request and afterExcution in
	 * the finally block; null entries are skipped.
	 */
	protected List<ExcutionDelegate> exctuionDelegateList = new ArrayList<ExcutionDelegate>(3);
	
	public HTTPPostJob(Boolean needAuthKey, Boolean needSessionCookie,
			Boolean needBackoff, String callbackAction, String callbackCategory,
			String callbackString, String url, String jobID) {
		super(callbackAction, callbackCategory, callbackString, needAuthKey, needSessionCookie, needBackoff, jobID);
		jobURL = url;
		Log.e(TAG, "Job " + jobID + " URL is " + url);
		request = new HttpPost(url);
		recoverableErrorSet = ServiceConfig.NORMAL_RECOVERABLE_ERROR_SET;
	}
	
	/*
	 *  Generate the request string according to different kinds of job
	 */
	protected abstract String genRequestString() throws ServiceErrorException, JSONException;
	
	/**
	 * Throwing 1010 sends the job down the unrecoverable path in excute when the account is
	 * missing, fake, or of type NONE or FA.
	 */
	protected void ensureRealAccountMode(final boolean inMemory) throws ServiceErrorException {
		if (!isRealAccountMode(inMemory)) {
			Log.e(TAG, "Not execute if not in real account license! " + startJobIntentAction);
			throw new ServiceErrorException(1010);
		}
	}
	
	/**
	 * Every outcome, including the early return for a tellus 401 or 403, passes through the
	 * finally block, which runs afterExcution, aborts the request and releases the wake lock.
	 */
	@Override
	protected void excute() {
		try {
			ExcutionDelegate delegate = null;
			for (Iterator it = exctuionDelegateList.iterator(); it.hasNext();) {
				delegate = (ExcutionDelegate) it.next();
				if (delegate != null) {
					delegate.beforeExcution();
				}
			}
			internalExcute();
	        // The execute-times mark is recorded on success, on socket and connect timeouts, and
	        // for service errors above 1099 or equal to 1008, but not for the other failures.
	        ServiceUtil.markRequestExecuteTimes(serviceDelegate.getApplicationContext(), startJobIntentAction);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "parameter encoding error for " + jobID);
			// JSON errors come from genRequestString or processResponseBody and end the job as
			// unrecoverable 1010, unlike network failures, which stay recoverable.
			handleUnRecoverableError(1010);
		} catch (ResponseDecodingException e) {
			e.printStackTrace();
			Log.e(TAG, "parameter decoding error for " + jobID);
			handleRecoverableError(1009);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// Network failures map to recoverable codes: 1001 for an unresolved host and 1009 for
			// the rest. The IOException subclasses have to be caught before IOException itself.
			handleRecoverableError(1001);
		} catch (SocketException e) {
			e.printStackTrace();
			handleRecoverableError(1009);
		}catch (ClientProtocolException e) {
			handleRecoverableError(1009);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
	        ServiceUtil.markRequestExecuteTimes(serviceDelegate.getApplicationContext(), startJobIntentAction);
			handleRecoverableError(1009);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
	        ServiceUtil.markRequestExecuteTimes(serviceDelegate.getApplicationContext(), startJobIntentAction);
			handleRecoverableError(1009);
		} catch (IOException e) {
			e.printStackTrace();
			handleRecoverableError(1009);
		} catch (ServiceErrorException e) {
			e.printStackTrace();
			int errno = e.errno();
			if (errno > 1099 || 
					errno == 1008) {
				ServiceUtil.markRequestExecuteTimes(serviceDelegate.getApplicationContext(), startJobIntentAction);
			}
// tellus set-cookie issue 
			if (!TextUtils.isEmpty(this.startJobIntentAction) 
					&& this.startJobIntentAction.startsWith("com.pelsavio.mup.tellus"))
			{
				// For actions under the tellus prefix, a 401 or 403 parks the job as
				// status_waitcookie and requests a new session instead of going through the error
				// handlers; the return skips them, but finally still runs.
				if (e.statusCode() == 401 || e.statusCode() == 403)
				{
					if ("com.pelsavio.mup.tellus.UpdateProtectionStatusRequest".equals(startJobIntentAction))
					{
						//check if any job for same pid exist
						if (this.serviceDelegate.jobStore.hasJob(startJobIntentAction, jobID))
						{
							//no need to keep update protetction status job for current pid
							//as later job will update it's status
							Log.d(TAG, "remove failed update protection status job as memory already exist");
							this.serviceDelegate.jobStore.deleteJob(jobID);
						} else
						{
							//need to keep 
							this.serviceDelegate.jobStore.updateMemoryJobStatus(jobID, "status_waitcookie");
							NetworkJobManager.getInstance(serviceDelegate).startGetTellusSession(false);
						}
						
					} else
					{
						this.serviceDelegate.jobStore.updateMemoryJobStatus(jobID, "status_waitcookie");						
						NetworkJobManager.getInstance(serviceDelegate).startGetTellusSession(false);
					}
					return;
				} 
			
			}
			
			// For example, an errno of 95000507 that is not in the set clears the auth key, the
			// registration ID and the finished-register flag, and is then reported as
			// unrecoverable.
			if (recoverableErrorSet.contains(errno)) {
				handleRecoverableError(errno);
			} else {
				// delete auth key
				if (errno == 95000507
						|| errno == 95000506
						|| errno == 95000505
						|| errno == 93000007) {
					Log.w(TAG, "Meet error delete authkey!");
					serviceDelegate.prefHelper.setAuthKey("");
					serviceDelegate.prefHelper.setGcmRegistrationID("");
					serviceDelegate.prefHelper.setFinishRegister(false);
				} else if (errno == 95000606) {
					Log.w(TAG, "Meet EOL error!");
					serviceDelegate.prefHelper.setEOL(true);
				} else if (errno == 95000518 ||
						errno == 95000519) {
					Log.w(TAG, "Meet EOS error!");
					AlarmScheduler.cancelUpdateCheck(serviceDelegate.getApplicationContext());
					serviceDelegate.prefHelper.setEOS(true);
				}
				handleUnRecoverableError(errno);
			}
		} catch (Exception e) {	// add this to avoid unknown exception happen 
			Log.e(TAG, "!!Unknown exception happen in job " + jobID + " url " + 
					request.getURI() + " exception " + e.toString());
			e.printStackTrace();
			// Any other exception, including runtime errors from subclasses, ends the job as
			// unrecoverable 1008.
			handleUnRecoverableError(1008);
		} finally {
			Log.d(TAG, "Job finally for " + this.jobID);
			ExcutionDelegate delegate = null;
			for (Iterator it = exctuionDelegateList.iterator(); it.hasNext();) {
				delegate = (ExcutionDelegate) it.next();
				if (delegate != null) {
					delegate.afterExcution();
				}
			}
			// abort the connection immediately
			this.request.abort();
			// Released last, after the delegates and the abort, so the wake lock is held for the
			// whole job.
			unLockJobWake();
		}
	}
	
	/**
	 * Throws instead of handling errors so that excute maps every failure in one place; only a
	 * normal return marks success and resets the backoff.
	 */
	protected void internalExcute() throws ServiceErrorException, JSONException,
			ResponseDecodingException, IOException {
		Log.d(TAG, "Set resquest post body for " + jobID);
		checkMupJob();
		
		// The stored count is read before it is increased, and the check is strict: with maxRetry
		// 3, counts 0 through 3 run and increment, and a count of 4 throws 1011.
		if (maxRetry > 0) {
			int retryTime = serviceDelegate.jobStore.getRetryTimes(jobID);
			Log.d(TAG, "Current retry times is " + retryTime + " for job " + jobID);
			if (retryTime > maxRetry) {
				Log.w(TAG, "Exceed maxium retry time!");
				throw new ServiceErrorException(1011);
			} else {
				serviceDelegate.jobStore.addRetryTimes(jobID);
			}
		}
		
		// Each pass rebuilds the body with genRequestString and sets a fresh UTF-8 entity on the
		// same request. With the default couldBreakLoop the loop ends after one pass; a subclass
		// returning false gets one more pass before i reaches 3 and 95000507 is thrown.
		for (int i = 1;; i++) {
			if (i > breakMaxTry) {
				Log.w(TAG, "Current job exceeds maxium recover retry times " + breakMaxTry);
				throw new ServiceErrorException(95000507);
			}
			String requestString = genRequestString();
			StringEntity postEntity = new StringEntity(requestString, "utf-8");
			request.setEntity(postEntity);
			String responseString = HttpJobExcuter.execute(request, jobID);
			String outputString = processResponseBody(responseString);
			/**
			 * The first time we get server error, if we can do sth to recover
			 * it and it will be success, we do NOT break this job
			 */
			if (couldBreakLoop(outputString)) {
				break;
			} else {
				Log.w(TAG, "Already try to recover, continue run job " + jobID);
			}
		}
		
        // Reached only when couldBreakLoop accepted a processed response; resetBackoffMs clears
        // the backoff held statically by NetworkJobManager.
        happenException = false;
		NetworkJobManager.resetBackoffMs();		// clear the backoff
	}
	
	/**
	 * Receives the raw response text from HttpJobExcuter and returns the text passed to
	 * couldBreakLoop; any exception it throws reaches excute's handlers.
	 */
	protected abstract String processResponseBody(String outputString) 
			throws ResponseDecodingException, ServiceErrorException, JSONException, IOException;
	
	public HttpPost getRequest() {
		return request;
	}
	
	/**
	 * The default accepts every response; an override returning false after a recovery step makes
	 * internalExcute send the request again, up to breakMaxTry passes.
	 */
	protected boolean couldBreakLoop(final String outputString) 
			throws ServiceErrorException {
		return true;
	}
	
	/**
	 * In memory, the result is false only when ServiceUtil.ls has a non-empty expireDate that
	 * NotificationHelper does not treat as expired and a bizType other than "T"; every other case
	 * gives true. Otherwise NetworkJobManager decides.
	 */
	protected boolean isTrialOrExpire(final boolean inMemory) {
		NetworkJobManager job = null;
		boolean result = true;
		if (inMemory) {
			String expireDate = ServiceUtil.ls.expireDate;
			if (expireDate != null && !expireDate.equals("")) {
				if (!NotificationHelper.isExpired(serviceDelegate, expireDate) &&
						!ServiceUtil.ls.bizType.equals("T")) {
					result = false;
				}
			}
		} else {
			job = NetworkJobManager.getInstance(serviceDelegate.getApplicationContext());
			result = job.isTrialOrExpire();
		}
		
		return result;
	}
	
	/**
	 * Outside MUP mode, a real account is a stored account that is non-empty and not fake
	 * according to ServiceUtil; in MUP mode it is any AccountManager2 type other than NONE and FA.
	 */
	protected boolean isRealAccountMode(final boolean inMemory) {
		boolean isRealMode = false;
		if (!serviceDelegate.mupPreferenceHelper.isMupMode()) {
			String account = getAccount(inMemory);
			if (TextUtils.isEmpty(account)
					||ServiceUtil.isFakeAccount(account)) {
				isRealMode = false;
			} else {
				isRealMode = true;
			}
		} else {
			if (AccountManager2.getAccountType() == AccountType.NONE
					|| AccountManager2.getAccountType() == AccountType.FA){
				isRealMode = false;
			} else {
				isRealMode = true;
			}
		}
		return isRealMode;
	}
	
	/**
	 * The inMemory flag picks between static fields on ServiceUtil and the values persisted
	 * through prefHelper; the get and store pairs below follow the same split.
	 */
	protected String getAccount(final boolean inMemory) {
		return inMemory ? ServiceUtil.account : serviceDelegate.prefHelper.account();
	}
	
	protected void storeAccount(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.account = inputString;
		} else {
			serviceDelegate.prefHelper.setAccount(inputString);
		}
	}
	
	protected String getAccountId(final boolean inMemory) {
		return inMemory ? ServiceUtil.accountId : serviceDelegate.prefHelper.hashedAccount();
	}
	
	protected void storeAccountId(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.accountId = inputString;
		} else {
			serviceDelegate.prefHelper.setHashedAccount(inputString);
		}
	}
	
	protected void storeActivateCodeType(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.activateCodeType = inputString;
		} else {
			serviceDelegate.prefHelper.setActivateCodeType(inputString);
		}
	}
	
	protected void storeGracePeriodEndDate(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.gracePeriodEndDate = inputString;
		} else {
			serviceDelegate.prefHelper.setGracePeriodEndDate(inputString);
		}
	}
	
	protected void storeInAppPurchase(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.inAppPurchase = inputString;
		} else {
			serviceDelegate.prefHelper.setInAppPurchase(inputString);
		}
	}
	
	protected void storeIsHaveLDPPremiumService(final boolean inMemory, final boolean inputbool) {
		if (inMemory) {
			ServiceUtil.hasPremiumService = inputbool;
		} else {
			serviceDelegate.prefHelper.setHaveLDPPremiumService(inputbool);
		}
	}
	
	protected String getAuthKey(final boolean inMemory) {
		return inMemory ? ServiceUtil.authKey : serviceDelegate.prefHelper.authKey();
	}
	
	protected void storeAuthKey(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.authKey = inputString;
		} else {
			serviceDelegate.prefHelper.setAuthKey(inputString);
		}
	}
	
	/**
	 * Null or empty keys are ignored, so an existing auth key is kept when the input carries none.
	 */
	protected void updateAuthKey(final boolean inMemory, final String inputString) {
		if (!TextUtils.isEmpty(inputString)) {
			storeAuthKey(inMemory, inputString);
		}
	}
	
	protected NetworkJobManager.LicenseInformation getLicenseInfo(final boolean inMemory) {
		return inMemory ? ServiceUtil.ls : serviceDelegate.prefHelper.licenseStatus();
	}
	
	protected void storeLicenseInfo(final boolean inMemory, final NetworkJobManager.LicenseInformation inputInfo) {
		if (inMemory) {
			ServiceUtil.ls = inputInfo;
		} else {
			serviceDelegate.prefHelper.setLicenseStatus(inputInfo);
		}
	}
	
	protected void storeLastAk(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.lastAk = inputString;
		} else {
			serviceDelegate.prefHelper.setLatestAK(inputString);
		}
	}
	
	protected void storeIsFinishRegister(final boolean inMemory, final boolean result) {
		if (inMemory) {
			ServiceUtil.isFinishRegister = result;
		} else {
			serviceDelegate.prefHelper.setFinishRegister(result);
		}
	}
	
	protected void storeSuperKey(final boolean inMemory, final String key) {
		if (inMemory) {
			ServiceUtil.superKey = key;
		} else {
			serviceDelegate.prefHelper.setSuperKey(key);
		}
	}
	
	protected void storeIsTransferable(final boolean inMemory, final boolean result) {
		if (inMemory) {
			ServiceUtil.isTransferable = result;
		} else {
			serviceDelegate.prefHelper.setIsTranserable(result);
		}
	}
	
	protected void storeIsSelectPopup(final boolean inMemory, final boolean result) {
		if (inMemory) {
			ServiceUtil.isSelectPopup = result;
		} else {
			serviceDelegate.prefHelper.setNoLicenseSelectPopup(result);
		}
	}
	
	protected void storeDisplayName(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.displayName = inputString;
		} else {
			serviceDelegate.prefHelper.setDisplayName(inputString);
		}
	}
	
	protected void storeSubscriptionPlanID(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.subscriptionPlanID = inputString;
		} else {
			serviceDelegate.prefHelper.setSubscriptionPlanID(inputString);
		}
	}
	
	protected void storeSerial(final boolean inMemory, final String TMMSSerial, final String TiSerial) {
		if (inMemory) {
			ServiceUtil.availableTMMSLicense = TMMSSerial;
			ServiceUtil.availableTiLicense = TiSerial;
		} else {
			serviceDelegate.prefHelper.setAvailableTMMSLicense(TMMSSerial);
			serviceDelegate.prefHelper.setAvailableTiLicense(TiSerial);
		}
	}
	
	/**
	 * A true serviceType selects the Ti serial, and false selects the TMMS serial.
	 */
	protected String getSerial(final boolean inMemory, final boolean serviceType) {
		return inMemory ? serviceType ? ServiceUtil.availableTiLicense 
										: ServiceUtil.availableTMMSLicense 
								: serviceType ? serviceDelegate.prefHelper.availableTiLicense()
										: serviceDelegate.prefHelper.availableTMMSLicense();
	}
	
	protected String getGoogleAccount() {
		return "";
	}
	
	/**
	 * In memory, an empty newPid falls back to the persisted pid.
	 */
	protected String getPid(final boolean inMemory) {
		return inMemory ?  (!TextUtils.isEmpty(ServiceUtil.newPid) ? ServiceUtil.newPid : serviceDelegate.prefHelper.pid())
				: serviceDelegate.prefHelper.pid();
	}
	
	protected void storePid(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.newPid = inputString;
		} else {
			serviceDelegate.prefHelper.setPID(inputString);
		}
	}
	
	/**
	 * Same fallback as getPid, with ServiceConfig.getVID as the fallback source.
	 */
	protected String getVid(final boolean inMemory) {
		return inMemory ? ((!TextUtils.isEmpty(ServiceUtil.newVid)) ? ServiceUtil.newVid : ServiceConfig.getVID(serviceDelegate.getApplicationContext()))
				: ServiceConfig.getVID(serviceDelegate.getApplicationContext());
	}
	
	/**
	 * The persistent path saves the value as a campaign through AnalyticsTracker rather than
	 * through prefHelper.
	 */
	protected void storeVid(final boolean inMemory, final String inputString) {
		if (inMemory) {
			ServiceUtil.newVid = inputString;
		} else {
			AnalyticsTracker.saveCampaign(serviceDelegate.getApplicationContext(), inputString);
		}
	}
	
	protected boolean getIsTransferable(final boolean inMemory) {
		return inMemory ? ServiceUtil.isTransferable : serviceDelegate.prefHelper.isTranserable();
	}
	
}
