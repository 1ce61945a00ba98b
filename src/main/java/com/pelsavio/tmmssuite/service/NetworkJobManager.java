/*
 * Serves as the process-wide entry point through which UI and background code reads and updates
 * account, licence and feature state held in PreferenceHelper and MUPPreferenceHelper, and queues
 * network jobs. Most start methods draw a job ID from genJobID, pack a JobArguments array in the
 * order the target job reads it, and pass it to runJob, which records the job in JobStore and
 * hands an Intent named after the job to NetworkCommunicationService. getInstance must run before
 * any instance method, because it fills the static stores and context those methods read. MUP mode
 * switches the login checks to AccountManager2 account types and routes several jobs to separate
 * MUP actions.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.consumer.mup.AccountType;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.Random;

public class NetworkJobManager {

    /**
     * Alphabet for genJobID: 26 lowercase letters, 26 uppercase letters and 10 digits, 62
     * characters in all.
     */
    private static final String randomStrings = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static final String TAG = ServiceConfig.makeLogTag(NetworkJobManager.class);
    /**
     * The singleton and the stores it wraps are static; the stores are bound once on the first
     * getInstance call, while context is replaced on every call.
     */
    private static NetworkJobManager mInstance = null;
    private static Context context = null;
    private static JobStore jobStore = null;
    private static PreferenceHelper prefs = null;
    private static MUPPreferenceHelper mupPrefs = null;


    /**
     * Client credentials sent with the account-creation call (the same placeholders that
     * GetClientAuthenticationRequest sends).
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_HEADER";
    private static final String CLIENT_TOKEN = "YOUR_CLIENT_PASSWORD";

    /**
     * Current retry delay shared by every caller, guarded by the TAG monitor; 0 means the next
     * getBackoffMs call starts over at two minutes.
     */
    private static long backoffMs = 0;

    /**
     * Time in milliseconds of the last accepted startRegisterToGCM call, guarded by
     * lastCallTimeLock; 0 lets the next call through.
     */
    private Long lastCallTime = 0L;
    private final Object lastCallTimeLock = new Object();

    public NetworkJobManager() {

    }

    /**
     * Builds a six-character random ID and tags it with the trigger: PUSH gives an ID like
     * "a9Xk2Q_PUSH", UI gives "a9Xk2Q_UI", and BACKGROUND adds no suffix.
     */
    public static String genJobID(JobTrigType trigType) {
        Random random = new Random();

        StringBuilder sb = new StringBuilder(6);

        for (int i = 0; i < 6; i++) {
            sb.append(randomStrings.charAt(random.nextInt(randomStrings.length())));
        }

        String result = sb.toString();

        if (trigType.equals(JobTrigType.PUSH)) {
            result += "_PUSH";
        } else if (trigType.equals(JobTrigType.UI)) {
            result += "_UI";
        }

        return result;
    }

    // exponential backoff delay, starting at two minutes and capped at one hour
    public static long getBackoffMs() {
        // Both backoff methods lock on the TAG string, so reads and updates of the static
        // backoffMs do not interleave.
        synchronized (TAG) {
            if (backoffMs == 0) {
                backoffMs = 2 * 60 * 1000L;
            } else {
                // Successive calls return 120000, 240000, 480000, 960000 and 1920000 ms; the next
                // doubling, 3840000, exceeds the cap, so every later call returns 3600000 until
                // resetBackoffMs.
                backoffMs = Math.min(backoffMs * 2, 3600000L);
            }

            return backoffMs;
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls create one instance and bind the stores
     * once, using the first caller's context.
     */
    public static synchronized NetworkJobManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkJobManager();
            jobStore = JobStore.getInstance(context);
            prefs = PreferenceHelper.getInstance(context);
            mupPrefs = MUPPreferenceHelper.getInstance(context);
        }
        // The static context is overwritten on every call, so later intents and licence checks use
        // the most recent caller's context.
        NetworkJobManager.context = context;
        return mInstance;
    }

    public static void resetBackoffMs() {
        synchronized (TAG) {
            // Zero makes the next getBackoffMs call return the two-minute starting delay again.
            NetworkJobManager.backoffMs = 0;
        }
    }

    public String availableTMMSLicense() {
        return prefs.availableTMMSLicense();
    }

    public String aviableTiLicense() {
        return prefs.availableTiLicense();
    }

    /**
     * Removes the job from JobStore by ID and sends nothing to the service.
     */
    public void cancelLogin(String jobID) {
        Log.d(TAG, "Cancel login for " + jobID);
        jobStore.cancelJob(jobID);
    }

    /**
     * remove all jobs and preferences
     */
    public void clearAll() {
        // The service is told through the job_clear intent only after both the job store and the
        // preferences have been emptied.
        jobStore.clearJobs();
        prefs.clearAll();
        Intent i = new Intent("job_clear");
        NetworkCommunicationService.runIntentInService(context, i);
    }

    public void finishHandleCobranding() {
        prefs.setCobrandingPath(null);
    }

    /**
     * The auth key error MUP last reported, "" when none.
     */
    public String getAuthkeyErrorCode() {
        return mupPrefs.getAuthkeyErrorCode();
    }

    public boolean isMupMode() {
        return mupPrefs.isMupMode();
    }

    public String getAccount() {
        return prefs.account();
    }

    public String getAccountID() {
        return prefs.hashedAccount();
    }

    /**
     * Maps the stored code type: null or empty gives NONE, exactly "AK" gives AK, and any other
     * text, such as "GK" or "xyz", gives GK.
     */
    public ActivateCodeType getActivateCodeType() {
        String type = prefs.activateCodeType();
        if (TextUtils.isEmpty(type)) {
            return ActivateCodeType.NONE;
        }

        return "AK".equals(type) ? ActivateCodeType.AK
                : ActivateCodeType.GK;
    }

    public String getCobrandingPath() {
        return prefs.cobrandingPath();
    }

    public String getDeviceName() {
        return prefs.displayName();
    }

    /**
     * Returns the stored grace-period end as a number, or 0 when none is stored or the text is not
     * a valid long, in which case the parse error is only printed; isInGracePeriod treats the
     * value as seconds.
     */
    public long getGracePeriod() {
        long retEndDate = 0;
        synchronized (prefs) {
            String endDate = prefs.gracePeriodEndDate();
            if (!TextUtils.isEmpty(endDate)) {
                try {
                    retEndDate = Long.parseLong(endDate);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return retEndDate;
        }
    }

    public String getHashedPassword() {
        return prefs.hashedPassword();
    }

    public String getInAppPurchaseValue() {
        return prefs.inAppPurchase();
    }

    public long getLastRemoteLocateTime() {
        return prefs.lastRemoteLocateTime();
    }

    public String getLatestAK() {
        return prefs.latestAK();
    }

    public LicenseInformation getLicenseStatus() {
        return prefs.licenseStatus();
    }

    /**
     * Plan ID "3" maps to MONTH and "4" to YEAR; anything else, null included, gives NONE, because
     * equals is called on the literals.
     */
    public SubscriptionType getSubscription() {
        String type = prefs.subscriptionPlanID();
        return "3".equals(type) ? SubscriptionType.MONTH
                : ("4".equals(type) ? SubscriptionType.YEAR
                        : SubscriptionType.NONE);
    }

    public String getSuperKey() {
        return prefs.superKey();
    }

    public boolean hasPreEmail() {
        return prefs.hasPreEmail();
    }

    /**
     * True when the stored Ti licence serial, the same value aviableTiLicense returns, is
     * non-empty.
     */
    public boolean hasSerial() {
        String serial = prefs.availableTiLicense();
        if (TextUtils.isEmpty(serial))
            return false;
        else
            return true;
    }

    /**
     * check if device active
     * 
     * @return boolean status, true active
     */
    public boolean isActivated() {
        // A real-account login and a fake-account login both count as activated.
        if (isLogin() || isLoginWithFakeAccount()) {
            return true;
        } else
            return false;
    }

    public boolean isAutoRenew() {

        LicenseInformation licenseInfomation = getLicenseStatus();
        // Only an autoRenew value of exactly "Y" counts; null or empty gives false.
        return !TextUtils.isEmpty(licenseInfomation.autoRenew) ? licenseInfomation.autoRenew
                .equals("Y") : false;
    }

    public boolean isBBY() {
        if ("MS31".equals(prefs.pid())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isBuyNowPageIncludePurchaseOptions() {
        return prefs.isHaveIAPInBuyPage();
    }

    public boolean isDontAskFindSeatAgain() {
        return prefs.isDontAskFindSeatAgain();
    }

    public boolean isEnableAppManager() {
        return prefs.isEnableAppManager();
    }

    public boolean isEnableBackAndRestore() {
        return prefs.isEnableBackupAndRestore();
    }

    public boolean isEnableCallTextBlocking() {
        return prefs.isEnableCallAndTextBlocking();

    }

    public boolean isEnableDataTheftScanner() {
        return prefs.isEnableDataTheftScanner();
    }

    public boolean isEnableFpsa() {
        return prefs.isEnableFpsa();
    }

    public boolean isEnableLDP() {
        return prefs.isEnableLDP();
    }

    public boolean isEnableOptimizer() {
        return prefs.isEnableOptimizer();
    }

    public boolean isEnableSafeSurfing() {
        return prefs.isEnableSafeSurfing();
    }

    public boolean isEOL() {
        return prefs.isEOL();
    }

    public boolean isEOS() {
        return prefs.isEOS();
    }

    /**
     * The exact opposite of isTrialOrExpire: the licence is full only when no licence check is
     * needed and the business type is not "T".
     */
    public boolean isFullLicense() {
        synchronized (prefs) {
            boolean needsLicenseCheck = LicenseUtils.needsLicenseCheck(context);
            boolean isTrialBizType = getLicenseStatus().bizType.equals("T");
            return !needsLicenseCheck && !isTrialBizType;
        }
    }

    public boolean isHaveLDPPremiumService() {
        return prefs.isHaveLDPPremiumService();
    }

    /**
     * True only when a licence check is needed, the stored status equals 95000516 and the grace
     * end has not yet passed.
     */
    public boolean isInGracePeriod() {

        boolean isGracePeriod = false;
        boolean isNeedLicenseCheck = LicenseUtils.needsLicenseCheck(context);

        if (!isNeedLicenseCheck) {
            return false;
        }
        LicenseInformation info = getLicenseStatus();
        String status = info.licenseStatus;
        if (!TextUtils.isEmpty(status)) {
            if (status
                    .equals(String.valueOf(95000516))) {
                // The end is stored in seconds and compared in milliseconds: an end of 100 becomes
                // 100000 ms, so at 99000 ms diff is 1000 and the device is still in grace, while
                // an end of 0 (none stored or unparsable) is already past.
                long diff = getGracePeriod() * 1000 - System.currentTimeMillis();
                if (diff >= 0) {
                    isGracePeriod = true;
                }
            }
        }

        return isGracePeriod;
    }

    /**
     * A full login: in MUP mode the account type must be PA; otherwise the auth key and licence
     * status must be present, registration must be finished and the stored account must not be a
     * generated fake one.
     */
    public boolean isLogin() {
        if (mupPrefs.isMupMode()) {
            AccountType accountType = AccountManager2.getAccountType();
            if ((accountType != AccountType.PA))
                return false;
            else
                return true;
        } else {
            synchronized (prefs) {
                if (!isLogin4Eariler() || !prefs.isFinishRegister()
                        || ServiceUtil.isFakeAccount(prefs.account()))
                    return false;
                else
                    return true;
            }
        }
    }

    /**
     * Looser check than isLogin: in MUP mode any account type other than NONE counts; otherwise a
     * non-empty licence status and auth key are enough, with no registration or fake-account test.
     */
    public boolean isLogin4Eariler() {
        if (mupPrefs.isMupMode()) {
            AccountType accountType = AccountManager2.getAccountType();
            if (accountType == AccountType.NONE)
                return false;
            else
                return true;
        } else {
            synchronized (prefs) {
                if (prefs.licenseStatus().licenseStatus.equals("")
                        || prefs.authKey().equals("")) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Mirror of isLogin for generated accounts: MUP mode needs type FA, and otherwise the same
     * prerequisites hold but the stored account must be a fake one, so this and isLogin never both
     * return true.
     */
    public boolean isLoginWithFakeAccount() {
        if (mupPrefs.isMupMode()) {
            AccountType accountType = AccountManager2.getAccountType();
            if (accountType != AccountType.FA)
                return false;
            else
                return true;
        } else {
            synchronized (prefs) {
                if (!isLogin4Eariler() || !prefs.isFinishRegister()
                        || !ServiceUtil.isFakeAccount(prefs.account()))
                    return false;
                else
                    return true;
            }
        }
    }

    /**
     * A feature-set check is due in two cases: no pid/vid pair has been recorded yet and the
     * analytics campaign changed, or a pair is recorded and the feature context has changed.
     */
    public boolean isNeedToCallCheckForCobranding() {
        synchronized (prefs) {
            String pidAndVid = prefs.pidAndVidForLastFeatureSet();
            if ((TextUtils.isEmpty(pidAndVid)
                    && AnalyticsTracker.isCampaignChanged(context))
                    || (!TextUtils.isEmpty(pidAndVid) && prefs.isFeatureContextChange())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True only when no C2DM registration ID is stored and the device is activated with either a
     * real or a fake account.
     */
    public boolean isNeedToRegisterC2DM() {
        boolean result = false;
        synchronized (prefs) {
            if (prefs.registrationID().equals("")) {
                if (isLogin() || isLoginWithFakeAccount()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Same rule as isNeedToRegisterC2DM, applied to the stored GCM registration ID.
     */
    public boolean isNeedToRegisterGCM() {
        boolean result = false;
        synchronized (prefs) {
            if (prefs.gcmRegistrationID().equals("")) {
                if (isLogin() || isLoginWithFakeAccount()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * True when the pid/vid is still in factory mode and CoBrandingManager reports isFromWse.
     */
    public boolean isNeedToRollbackInitialCobranding() {
        synchronized (prefs) {
            return prefs.isPidAndVidFactoryMode()
                    && CoBrandingManager.getInstance(context).isFromWse();

        }
    }

    public boolean isNoLicenseSelectPopup() {
        return prefs.isNoLicenseSelectPopup();
    }

    // Help URL opened in webview or in browser
    public boolean isOpenHelpInWebview() {
        return prefs.isOpenHelpInWebview();
    }

    public boolean isPidAndVidFactoryMode() {
        return prefs.isPidAndVidFactoryMode();
    }

    public boolean isTranserable() {
        boolean result = false;
        synchronized (prefs) {
            // Transfer is offered only when the stored flag is set, a real account is logged in,
            // and the licence is trial or needs a check.
            result = (prefs.isTranserable() && isLogin() && isTrialOrExpire());
        }
        return result;
    }

    /**
     * Defaults to trial: a null or empty business type counts as trial, otherwise only "T" does;
     * unlike isTrialOrExpire, this ignores whether a licence check is needed.
     */
    public boolean isTrial() {
        boolean result = true;
        synchronized (prefs) {
            String bizTypeStr = getLicenseStatus().bizType;
            if (bizTypeStr == null || bizTypeStr.equals(""))
                result = true;
            else
                result = bizTypeStr.equals("T");

        }
        return result;
    }

    /**
     * True when a licence check is needed or the business type is "T"; an empty business type
     * alone gives false here but true in isTrial.
     */
    public boolean isTrialOrExpire() {
        synchronized (prefs) {
            boolean needsLicenseCheck = LicenseUtils.needsLicenseCheck(context);
            boolean isTrialBizType = getLicenseStatus().bizType.equals("T");
            return needsLicenseCheck || isTrialBizType;
        }
    }

    public String pid() {
        return prefs.pid();
    }

    public String prefillEmail() {
        return prefs.preEmail();
    }

    /**
     * Clears the stored GCM ID and zeroes lastCallTime so the one-minute throttle in
     * startRegisterToGCM cannot drop this call; the lock is reentrant, so the nested synchronized
     * block there does not block.
     */
    public void reRegisterGCM() {
        prefs.setGcmRegistrationID("");
        synchronized (lastCallTimeLock) {
            lastCallTime = 0L;
            startRegisterToGCM(false);
        }
    }

    /**
     * Central dispatch for queued jobs: the job is stored under jobID with status_initial, then
     * the service is asked to run an Intent whose action is jobName and whose job_run extra
     * carries args.
     */
    public void runJob(JobArguments args, String jobName, String jobID) {
        // In MUP mode, jobs that ServiceUtil.checkMupJob rejects are dropped: nothing is stored
        // and no intent is sent, yet the start methods still return their job ID.
        if (mupPrefs.isMupMode() && !ServiceUtil.checkMupJob(jobName)) {
            Log.d(TAG, "Not running job in mup mode " + jobID);
            return;
        }
        Intent i = new Intent(jobName);
        i.putExtra("job_run", args);
        // JobStore is reopened with the current context before any filtering or storing.
        jobStore.sureOpen(context);

        // remove all the same jobs with the same action in queue
        // except the newest one
        if (ServiceConfig.SINGLE_JOB_SET.contains(jobName)) {
            jobStore.filterJobs(jobName);
        }

        // Stored after filterJobs has pruned duplicates, so the job just added is kept, and it is
        // on record before the intent is sent.
        jobStore.storeJob(jobID, jobName, "status_initial", args);
        NetworkCommunicationService.runIntentInService(context, i);
    }

    public void setAccount(String account) {
        prefs.setAccount(account);
    }

    public void setAccountID(String accountID) {
        prefs.setHashedAccount(accountID);
    }

    public void setDeviceName(String display_name) {
        prefs.setDisplayName(display_name);
    }

    public void setDontAskFindSeatAgain(boolean dontAskFindSeatAgain) {
        prefs.setDontAskFindSeatAgain(dontAskFindSeatAgain);
    }

    public void setFinishRegister(boolean isFinishRegister) {
        prefs.setFinishRegister(isFinishRegister);
    }

    public void setHashedPassword(String hashedPassword) {
        prefs.setHashedPassword(hashedPassword);
    }

    public void setHaveLDPPremiumService(boolean isHaveIt) {
        prefs.setHaveLDPPremiumService(isHaveIt);
    }

    public void setIsTranserable(boolean isTranserable) {
        prefs.setIsTranserable(isTranserable);
    }

    public void setLicenseInfo(LicenseInformation info) {
        prefs.setLicenseStatus(info);
    }

    /**
     * ExclusiveJobDelegate brackets the three writes so other jobs do not run while the login data
     * changes, and the writes also hold the prefs monitor that the login checks take; the account
     * argument is saved through setHashedAccount, the value getAccountID returns.
     */
    public void setLoginInfo(String authKey, String account, String hashedPassword) {
        // update the login info exclusively of other jobs
        ExclusiveJobDelegate exc = new ExclusiveJobDelegate();
        exc.beforeExcution();
        synchronized (prefs) {
            prefs.setAuthKey(authKey);
            prefs.setHashedAccount(account);
            prefs.setHashedPassword(hashedPassword);
        }
        exc.afterExcution();
    }

    public void setNoLicenseSelectPopup(boolean value) {
        prefs.setNoLicenseSelectPopup(value);
    }

    public void setPrefillEmail(String email) {
        prefs.setPreEmail(email);
    }

    public void setSuperKey(String superKey) {
        prefs.setSuperKey(superKey);
    }

    /**
     * Outside MUP mode, ChangeSuperKeyRequest gets {sync, jobID}; in MUP mode the
     * SyncCypherInfoRequest action name is passed both as the job name and as the second argument,
     * giving {sync, action, jobID}.
     */
    public String startChangeSuperKey(boolean sync) {
        String jobID = genJobID(JobTrigType.BACKGROUND);
        Log.d(TAG, "change superKey job id is " + jobID);
        JobArguments args = new JobArguments();

        if (!mupPrefs.isMupMode()) {
            args.arguments = new Object[] {
                    sync, jobID
            };

            runJob(
                    args, "com.pelsavio.tmmssuite.start.ChangeSuperKeyRequest", jobID);
        } else {
            args.arguments = new Object[] {
                    sync, "com.pelsavio.mup.start4changesuperkey.SyncCypherInfoRequest", jobID
            };

            runJob(
                    args,
                    "com.pelsavio.mup.start4changesuperkey.SyncCypherInfoRequest",
                    jobID);
        }
        return jobID;
    }

    /**
     * Fetches the command that a push message announced under transactionID; the job hands it on.
     */
    public String startConfirmCommand(boolean sync, String transactionID) {
        // Tagged as a PUSH job; the job reads sync, transactionID, jobID in that order.
        String jobID = genJobID(JobTrigType.PUSH);
        Log.d(TAG, "confirm command job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {sync, transactionID, jobID};
        runJob(args, ServiceConfig.JOB_START_CONFIRM_COMMAND_REQUEST_INTENT, jobID);
        return jobID;
    }

    public String startConfirmActionCompleted(String pushId) {
        String jobID;
        jobID = genJobID(JobTrigType.UI);
        return jobID;
    }

    public String startDeviceUnlock(boolean sync, String codeBlock) {
        String jobID = genJobID(JobTrigType.PUSH);
        Log.d(TAG, "device unlock job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, codeBlock, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.DeviceUnlockRequest", jobID);

        return jobID;
    }

    public String startExtendLicenseByAK(boolean sync, String AK) {
        String jobID = genJobID(JobTrigType.PUSH);
        Log.d(TAG, "extend license by AK job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, AK, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.ExtendLicenseByAKRequest", jobID);

        return jobID;
    }

    /**
     * Signs in without a user account by sending GetAuthKeyRequest an account generated from the
     * stored uid and pid and a password generated from the uid, with cobranding true, in the same
     * argument order as startGetAuthKey.
     */
    public String startFakeSignIn(boolean sync) {
        String jobID = genJobID(JobTrigType.UI);
        Log.d(TAG, "sign in without account job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, ServiceUtil.genFakeAccount(prefs.uid(), prefs.pid()),
                ServiceUtil.genFakePassword(prefs.uid()), true, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.GetAuthKeyRequest", jobID);

        return jobID;
    }

    public String startFeatureSetControl(boolean sync) {
        String jobID = genJobID(JobTrigType.BACKGROUND);
        Log.d(TAG, "feature set control job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.FeatureSetControl", jobID);

        return jobID;
    }

    public String startGetActivateCodeInfo(boolean sync, String activateCode) {
        String jobID = genJobID(JobTrigType.UI);
        Log.d(TAG, "get activate code info job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, activateCode, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.GetActivateCodeInfoRequest", jobID);

        return jobID;
    }

    public String startGetAuthKey(boolean sync, String account, String password,
            boolean cobranding) {
        String jobID = genJobID(JobTrigType.UI);
        Log.d(TAG, "get Auth key job id is " + jobID);
        JobArguments gArgs = new JobArguments();
        // Arguments follow the order GetAuthKeyRequest reads: sync, account, password, cobranding,
        // jobID.
        gArgs.arguments = new Object[] {
                sync, account, password, cobranding, jobID
        };
        runJob(gArgs, "com.pelsavio.tmmssuite.start.GetAuthKeyRequest", jobID);

        return jobID;
    }

    public String startGetLicense(boolean sync) {
        String jobID = genJobID(JobTrigType.BACKGROUND);
        Log.d(TAG, "get License job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.GetLicenseRequest", jobID);

        return jobID;
    }

    public String startGetProductInfoList(boolean sync) {
        String jobID = genJobID(JobTrigType.UI);
        Log.d(TAG, "get product info list job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.GetProductInfoListRequest", jobID);

        return jobID;
    }

    public String startGetTellusSession(boolean sync) {
        return genJobID(JobTrigType.UI);
    }

    public String startGetVendorLicense(boolean sync) {
        String jobID = genJobID(JobTrigType.BACKGROUND);
        Log.d(TAG, "get Vendor License job id is " + jobID);
        JobArguments gArgs = new JobArguments();
        gArgs.arguments = new Object[] {
                sync, jobID
        };
        runJob(gArgs, "com.pelsavio.tmmssuite.start.GetVendorLicenseRequest", jobID);
        return jobID;
    }

    public String startMupGetLicense(boolean sync) {
        String jobID = genJobID(JobTrigType.BACKGROUND);
        Log.d(TAG, "get mup License job id is " + jobID);
        JobArguments gArgs = new JobArguments();
        gArgs.arguments = new Object[] {
                sync, jobID
        };
        runJob(gArgs, "com.pelsavio.mup.GetLicenseRequest", jobID);
        return jobID;
    }

    public String startMupSyncDeviceInfo(boolean sync) {
        // Stays null, and nothing is queued, unless MUP mode is on as well.
        String jobID = null;
        // only when the uploaded app version differs from the current one
        if (!VersionInfo2.getFullVersion().equals(prefs.uploadAppVer())
                && mupPrefs.isMupMode()) {
            jobID = genJobID(JobTrigType.BACKGROUND);
            Log.d(TAG, "sync device info job id is " + jobID);
            JobArguments args = new JobArguments();
            args.arguments = new Object[] {
                    sync, jobID
            };
            runJob(args, "com.pelsavio.mup.SyncDeviceInfoRequest", jobID);

        }
        return jobID;
    }

    public String startNewNotification(String pushId) {
        String jobID;
        jobID = genJobID(JobTrigType.UI);
        return jobID;

    }

    public String startNewNotification(String pushId, String msgIDForClicked) {
        String jobID;
        jobID = genJobID(JobTrigType.UI);
        return jobID;
    }

    /**
     * Throttled to one accepted call per minute, and a rejected call returns "" instead of a job
     * ID; unlike the other start methods it uses the fixed ID registration_id_job_UI rather than
     * genJobID.
     */
    public String startRegisterToGCM(boolean higherPrior) {
        // ignore calls made within a minute of the previous one
        synchronized (lastCallTimeLock) {
            // With last 1000000, a call at 1050000 gives 50000 and is rejected, while one at
            // 1070000 is accepted; Math.abs also rejects a clock reading up to a minute before
            // lastCallTime, and a lastCallTime of 0 lets any current clock through.
            if (Math.abs(System.currentTimeMillis() - lastCallTime) <= 60000L) {
                return "";
            }
            // Recorded inside the lock before the job is built, so a second thread arriving
            // meanwhile is throttled.
            lastCallTime = System.currentTimeMillis();
        }

        ServiceConfig.initString(context);
        String senderID = prefs.senderID();
        Log.d(TAG, "registerToGCM to " + senderID);

        JobArguments gArgs = new JobArguments();
        final boolean isUISend = true;
        // higherPrior and its negation are passed as two separate flags, followed by the UI-send
        // flag, the sender ID and the fixed job ID.
        gArgs.arguments = new Object[] {
                higherPrior, !higherPrior, isUISend, senderID, "registration_id_job_UI"
        };
        runJob(
                gArgs, "com.pelsavio.tmmssuite.start.C2DMRegistrationJob",
                "registration_id_job_UI");

        return "registration_id_job_UI";
    }

    public String startRegisterWithExistAccount(boolean sync, boolean cobranding) {
        String jobID = genJobID(JobTrigType.BACKGROUND);
        Log.d(TAG, "register with exist account job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, cobranding, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.RegisterWithExistAccountRequest", jobID);

        return jobID;
    }

    public String startRegisterWithExistLicense(boolean sync, boolean applyDefaultGift, boolean cobranding) {
        // Tagged as a PUSH job; the job reads sync, applyDefaultGift, cobranding, jobID.
        String jobID = genJobID(JobTrigType.PUSH);
        Log.d(TAG, "register with exist license job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, applyDefaultGift, cobranding, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.RegisterWithExistLicenseRequest", jobID);

        return jobID;

    }

    /**
     * Creates a new account for email with the given profile. agreement is the newsletter
     * subscribe flag. Null profile values are sent as "".
     */
    public String startRegisterWithNewAccount(boolean sync, String email, String password,
            String firstName, String lastName, String country, String phone, String agreement) {
        String jobID = genJobID(JobTrigType.UI);
        Log.d(TAG, "register with new account job id is " + jobID);
        JobArguments args = new JobArguments();
        // The job reads client ID and token, email, password, first and last name, then phone
        // before country, then agreement, so phone and country are swapped relative to the
        // parameter list.
        args.arguments = new Object[] {
                sync, CLIENT_ID, CLIENT_TOKEN, nonNull(email), nonNull(password),
                nonNull(firstName), nonNull(lastName), nonNull(phone), nonNull(country),
                nonNull(agreement), jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest", jobID);

        return jobID;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public String startRetriveSuperKey(boolean sync) {
        String jobID = genJobID(JobTrigType.UI);
        Log.d(TAG, "retrive super key job id is " + jobID);

        JobArguments args = new JobArguments();
        // Same split as startChangeSuperKey: GetClientAuthenticationRequest with {sync, jobID}
        // outside MUP, or the send-super-key SyncCypherInfoRequest with its action as an extra
        // argument in MUP mode.
        if (!mupPrefs.isMupMode()) {

            args.arguments = new Object[] {
                    sync,
                    jobID
            };

            runJob(
                    args, "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest",
                    jobID);
        } else {
            args.arguments = new Object[] {
                    sync, "com.pelsavio.mup.start4sendsuperkey.SyncCypherInfoRequest", jobID
            };

            runJob(
                    args,
                    "com.pelsavio.mup.start4sendsuperkey.SyncCypherInfoRequest",
                    jobID);
        }
        return jobID;
    }

    public String startSetLicense(boolean sync, String AK, String source, int bundleId,
            String subscriptionPlanID, String promoCode, String affiliate) {

        String jobID = genJobID(JobTrigType.PUSH);
        Log.d(TAG, "set license job id is " + jobID);

        JobArguments args = new JobArguments();

        // bundleId is boxed to Integer here; the job reads sync, AK, source, bundleId, plan ID,
        // promo code, affiliate, jobID.
        args.arguments = new Object[] {
                sync, AK, source, bundleId, subscriptionPlanID, promoCode, affiliate, jobID
        };

        runJob(args, "com.pelsavio.tmmssuite.start.SetLicenseRequest", jobID);

        return jobID;
    }

    public String startSyncPasword(boolean sync) {
        String jobID = genJobID(JobTrigType.BACKGROUND);
        Log.d(TAG, "active sync password job id is " + jobID);
        JobArguments args = new JobArguments();
        // Same split again: SyncPasswordRequest outside MUP, or the sync-info
        // SyncCypherInfoRequest with its action name as the second argument.
        if (!mupPrefs.isMupMode()) {
            args.arguments = new Object[] {
                    sync, jobID
            };
            runJob(args, "com.pelsavio.tmmssuite.start.SyncPasswordRequest", jobID);
        } else {
            args.arguments = new Object[] {
                    sync, "com.pelsavio.mup.start4syncinfo.SyncCypherInfoRequest", jobID
            };
            runJob(args, "com.pelsavio.mup.start4syncinfo.SyncCypherInfoRequest", jobID);
        }
        return jobID;
    }

    public String startTransferLicenseByAK(boolean sync, String AK) {
        String jobID = genJobID(JobTrigType.PUSH);
        Log.d(TAG, "Transfer License By AK job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, AK, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.TransferLicenseByAKRequest", jobID);

        return jobID;
    }

    public String startUpdateDeviceInfo(boolean sync, boolean initial) {
        String jobID = null;

        // Returns null and queues nothing when the current platform version already matches the
        // stored one, ignoring case.
        if (NotificationHelper.getPlatformVersion().equalsIgnoreCase(prefs.platformVer())) {
            return jobID;
        }

        // An initial call is tagged UI and later ones BACKGROUND; both run the same job with the
        // same arguments.
        if (initial) {
            jobID = genJobID(JobTrigType.UI);
        } else {
            jobID = genJobID(JobTrigType.BACKGROUND);
        }

        Log.d(TAG, "update device info job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, jobID
        };
        runJob(args, "com.pelsavio.tmmssuite.start.UpdateDeviceInfoRequest", jobID);

        return jobID;
    }

    public String startUpdateDisplayName(boolean sync, String displayName) {
        String jobID = genJobID(JobTrigType.UI);
        Log.d(TAG, "update display name job id is " + jobID);
        JobArguments args = new JobArguments();
        args.arguments = new Object[] {
                sync, displayName, jobID
        };
        // Both modes get the same arguments; only the target action differs.
        if (!mupPrefs.isMupMode()) {
            runJob(args, "com.pelsavio.tmmssuite.start4displayname.UpdateDeviceInfoRequest", jobID);
        } else {
            runJob(args, "com.pelsavio.mup.start4displayname.SyncDeviceInfoRequest", jobID);
        }
        return jobID;
    }

    public String startUpdateLocation(boolean sync, String pushId, String latitude,
            String longitude, String locationTime, String errorCode, String errorMessage,
            String isAutoUpdateProp, String isOnceCheckProp) {
        String jobID = null;
        // A non-empty push ID tags the update as push-triggered, otherwise as background; pushId
        // is passed on either way, null included.
        if (!TextUtils.isEmpty(pushId)) {
            jobID = genJobID(JobTrigType.PUSH);
        } else {
            jobID = genJobID(JobTrigType.BACKGROUND);
        }

        Log.d(TAG, "update location job id is " + jobID);

        JobArguments toArgs = new JobArguments();
        toArgs.arguments = new Object[] {
                sync,
                pushId, latitude, longitude, locationTime, errorCode, errorMessage, isAutoUpdateProp,
                isOnceCheckProp,
                jobID
        };
        runJob(
                toArgs, "com.pelsavio.tmmssuite.start.UpdateLocationRequest",
                jobID);

        return jobID;
    }

    public String startUpdateProtectionStatus(String pushId, boolean needSSO) {
        return genJobID(JobTrigType.UI);

    }

    public void updateAuthKey(String authKey) {
        // Null or empty keys are ignored, so an empty value never clears a stored auth key.
        if (!TextUtils.isEmpty(authKey)) {
            prefs.setAuthKey(authKey);
        }
    }

    public void updatePid(String pid) {
        prefs.setPID(pid);
    }

    /**
     * The name callers use for the licence snapshot. It only forwards to
     * com.pelsavio.tmmssuite.service.LicenseInformation, which holds the fields.
     */
    public static class LicenseInformation extends com.pelsavio.tmmssuite.service.LicenseInformation {
        /**
         * Same serialVersionUID as the top-level class; within NetworkJobManager the simple name
         * LicenseInformation means this nested type, so getLicenseStatus and setLicenseInfo use
         * it.
         */
        private static final long serialVersionUID = 3020722752255365945L;

        public LicenseInformation(String licenseStatus, String bizType, String expireDate,
                String autoRenew) {
            super(licenseStatus, bizType, expireDate, autoRenew);
        }

        public LicenseInformation(String licenseStatus, String bizType, String expireDate,
                String autoRenew, String orderId) {
            super(licenseStatus, bizType, expireDate, autoRenew, orderId);
        }
    }

    /**
     * What the server knows about an activation code before it is used.
     */
    public static class ActivateCodeInfo implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        public boolean IsUsed;
        public boolean IsOverSeat;
        public String ActivateCodeAccount;
        /**
         * Kept as text rather than as an ActivateCodeType value.
         */
        public String ActivateCodeType;

        public ActivateCodeInfo(boolean isUsed, boolean isOverSeat, String activateCodeAccount,
                String activateCodeType) {
            IsUsed = isUsed;
            IsOverSeat = isOverSeat;
            ActivateCodeAccount = activateCodeAccount;
            ActivateCodeType = activateCodeType;
        }
    }

    /**
     * Credentials and licence of an account just created by ExtRegisterWithNewAccountRequest.
     */
    public static class NewAccountInformation implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        public String authKey;
        public String accountID;
        public String account;
        public String password;
        public String superKey;
        public String bizType;
        public String expireDate;
        public String autoRenew;

        public NewAccountInformation(String authKey, String accountID, String account,
                String password, String superKey, String bizType, String expireDate,
                String autoRenew) {
            this.authKey = authKey;
            this.accountID = accountID;
            this.account = account;
            this.password = password;
            this.superKey = superKey;
            this.bizType = bizType;
            this.expireDate = expireDate;
            this.autoRenew = autoRenew;
        }
    }
}
