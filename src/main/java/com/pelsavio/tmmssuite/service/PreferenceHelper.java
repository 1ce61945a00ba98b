/*
 * Stores and reads the app's account, license, feature-toggle and bookkeeping settings in a
 * private SharedPreferences file named NETWORK_PREF, through one process-wide instance created by
 * getInstance. Every write commits at once, and most reads supply a default when the key is
 * absent. Reads of the account, hashed account, hashed password, super key, auth key, PID and
 * license data, and writes of the hashed password and super key, depend on
 * MUPPreferenceHelper.isMupMode(). Outside that mode they use this file, where the license fields
 * and super key pass through Crypto and are read back by getDecrptString; inside it they go to
 * AccountManager2. Most methods synchronize on the instance, so compound steps such as clearAll or
 * displayName's fallback-and-store do not interleave with other calls.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.consumer.mup.AccountType;
import com.pelsavio.tmmssuite.encrypt.Crypto;
import com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.UserIdHelper;

import javax.crypto.BadPaddingException;

public class PreferenceHelper {
    /**
     * Empty default returned for the account, hashed account, hashed password and pre-fill email
     * when nothing is stored.
     */
    private static final String DEFAULT_ACCOUNT = "";
    public static final String DEFAULT_PASSWORD = "12345678";
    public static final String DEFAULT_SUPERKEY = "12345678";

    /**
     * Passed as the first argument to every Crypto.encrypt and Crypto.decrypt call here, so the
     * write side and the read side use the same constant.
     */
    private final static String PACKAGE_NAME = "com.example.app";
    private final static String TAG = LogTag.tagFor(PreferenceHelper.class);
    /**
     * Static, and set only when the first instance is built; locale, pid, uid,
     * currentPidAndVidCombine and isPidAndVidFactoryMode all read it, so getInstance must have run
     * before them.
     */
    private static Context context = null;

    private static PreferenceHelper mInstance = null;
    private MUPPreferenceHelper mupHelper = null;
    private SharedPreferences prefs = null;

    /**
     * Reached only through getInstance; it opens the NETWORK_PREF file in MODE_PRIVATE and fetches
     * the helper that decides MUP mode for every routed getter and setter.
     */
    private PreferenceHelper(Context applicationContext) {
        prefs = applicationContext.getSharedPreferences("NETWORK_PREF",
                Context.MODE_PRIVATE);
        mupHelper = MUPPreferenceHelper.getInstance(applicationContext);
    }

    /**
     * The first caller's context builds the instance and is kept. Context arguments on later calls
     * are ignored, and the static lock stops two concurrent first calls from creating two
     * instances.
     */
    public static synchronized PreferenceHelper getInstance(
            Context applicationContext) {
        if (mInstance == null) {
            mInstance = new PreferenceHelper(applicationContext);
            context = applicationContext;
        }
        return mInstance;
    }

    /**
     * Returns the decrypted value stored under key, or "" when the key is missing or empty, when
     * decryption throws BadPaddingException, or when Crypto returns null, so callers such as
     * licenseStatus and superKey get a non-null string in those cases.
     */
    private synchronized String getDecrptString(String key) {
        String encrypt = prefs.getString(key, "");
        // A missing key reads back as "", and it is returned without calling Crypto.
        if (encrypt.equals("")) {
            return encrypt;
        }
        String decrypt = "";

        try {
            decrypt = Crypto.decrypt(PACKAGE_NAME, encrypt);
        } catch (BadPaddingException e) {
            e.printStackTrace();
            NotificationHelper.notifyDecryptFailure();
        }
        if (decrypt == null)
            decrypt = "";
        return decrypt;
    }

    // Clears all preferences but keeps the EULA acceptance
    public synchronized void clearAll() {
        // The EULA flag is read before the clear and written back after it; reversing the order
        // would always restore false, the default of getEulaAccepted.
        boolean eulaAccepted = getEulaAccepted();
        prefs.edit().clear().commit();
        setEulaAccepted(eulaAccepted);
    }

    // ********* setter **********

    public synchronized void setAccount(String account) {
        // A null account is ignored and leaves the old value in place; an empty string is still
        // stored.
        if (null != account) {
            prefs.edit().putString("ORIGINAL_ACCOUNT", account).commit();
        }
    }

    public synchronized void setActivateCodeType(String codeType) {
        prefs.edit().putString("ActivateCodeType", codeType).commit();
    }
    public synchronized void setAuthKey(String authkey) {
        // Only null is rejected here; updateAuthKey adds the empty-string check on top of this.
        if (null != authkey) {
            prefs.edit().putString("AUTH_KEY", authkey).commit();
        }
    }

    public synchronized void setAvailableTMMSLicense(String availableTMMSLicense) {
        prefs.edit().putString("AvailableTMMSLicense", availableTMMSLicense).commit();
    }

    public synchronized void setAvailableTiLicense(String availableTiLicense) {
        prefs.edit().putString("AvailableTiLicense", availableTiLicense).commit();
    }

    public synchronized void setCobrandingPath(String path) {
        prefs.edit().putString("CoBrandingPath", path).commit();
    }

    public synchronized void setDisplayName(String displayName) {
        // Empty or null names are dropped, which keeps displayName's fallback to the model
        // working.
        if (!TextUtils.isEmpty(displayName))
            prefs.edit().putString("DisplayName", displayName).commit();
    }

    public synchronized void setDontAskFindSeatAgain(boolean dontAskFindSeatAgain) {
        prefs.edit().putBoolean("DontAskFindSeatAgain", dontAskFindSeatAgain).commit();
    }

    public synchronized void setEnableAppManager(boolean appManager) {
        prefs.edit().putBoolean("AppManagerControl", appManager).commit();
    }

    public synchronized void setEnableBackupAndRestore(boolean backupAndRestore) {
        prefs.edit().putBoolean("BackAndRestoreControl", backupAndRestore).commit();
    }

    public synchronized void setEnableCallAndTextBlocking(boolean callAndTextBlocking) {
        prefs.edit().putBoolean("CallAndTextBlockingControl", callAndTextBlocking).commit();
    }

    public synchronized void setEnableDataTheftScanner(boolean dataTheftScanner) {
        prefs.edit().putBoolean("DataTheftScannerControl", dataTheftScanner).commit();
    }

    public synchronized void setEnableFpsa(boolean fpsa) {
        prefs.edit().putBoolean("FpsaControl", fpsa).commit();
    }

    public synchronized void setEnableLDP(boolean ldp) {
        prefs.edit().putBoolean("LDPControl", ldp).commit();
    }

    public synchronized void setEnableOptimizer(boolean optimizer) {
        prefs.edit().putBoolean("OptimizerControl", optimizer).commit();
    }

    public synchronized void setEnableSafeSurfing(boolean safeSurfing) {
        prefs.edit().putBoolean("SafeSurfingControl", safeSurfing).commit();
    }

    public synchronized void setEOL(boolean isEOL) {
        prefs.edit().putBoolean("EOLKEY", isEOL).commit();
    }

    public synchronized void setEOS(boolean isEOS) {
        prefs.edit().putBoolean("EOSKEY", isEOS).commit();
    }

    public synchronized void setEulaAccepted(boolean accepted) {
        prefs.edit().putBoolean("EulaAccepted", accepted).commit();
    }

    public synchronized void setFinishRegister(boolean patch) {
        prefs.edit().putBoolean("FinishRegister", patch).commit();
    }

    public synchronized void setGcmRegistrationID(String registrationID) {
        prefs.edit().putString("GCM_REGISTRATION_ID", registrationID).commit();
    }

    public synchronized void setGracePeriodEndDate(String date) {
        prefs.edit().putString("GracePeriodEndDate", date).commit();
    }

    public synchronized void setHashedAccount(String hashedAccount) {
        if (null != hashedAccount) {
            prefs.edit().putString("HASHED_ACCOUNT_ID", hashedAccount).commit();
        }
    }

    public synchronized void setHashedPassword(String hashed) {
        // Null or empty hashes are logged and dropped, so an earlier hash is never overwritten
        // with an empty one.
        if (hashed == null || hashed.length() == 0) {
            Log.e(TAG, "setHashed null Password");
            return;
        }
        // In MUP mode the hash goes to AccountManager2 and the preferences file is left untouched;
        // hashedPassword reads from the same place under the same mode test.
        if (!mupHelper.isMupMode()) {
            prefs.edit().putString("HASHED_PASSWORD", hashed).commit();
        } else {
            AccountManager2.saveHashedPassword(hashed);
        }
    }

    public synchronized void setHaveIAPInBuyPage(boolean haveIAPInBuyPage) {
        prefs.edit().putBoolean("WebviewTitleControl", haveIAPInBuyPage).commit();
    }

    public synchronized void setHaveLDPPremiumService(boolean haveLDPPremiumService) {
        prefs.edit().putBoolean("IsLDPPremiumService", haveLDPPremiumService).commit();
    }

    public synchronized void setInAppPurchase(String inAppPurchase) {
        prefs.edit().putString("InAppPurchase", inAppPurchase).commit();
    }

    public synchronized void setIsTranserable(boolean isTranserable) {
        prefs.edit().putBoolean("isTransferable", isTranserable).commit();
    }

    /**
     * The two keys are built from the job name, for example job "sync" gives "sync_time" and
     * "sync_times", and both are written in one commit; lastJobCallInfo reads the same pair.
     */
    public synchronized void setLastJobCallInfo(String job, long lastJobCallTime, int lastJobCallTimes) {
        prefs.edit().putLong(job + "_time", lastJobCallTime)
                    .putInt(job + "_times", lastJobCallTimes).commit();
    }

    public synchronized void setLastPopupDate(String date) {
        prefs.edit().putString("LastPopupDate", date).commit();
    }

    public synchronized void setLastPopupName(String fileName) {
        prefs.edit().putString("LastPopupName", fileName).commit();
    }

    public synchronized void setLastRemoteLocateTime(long lastRemoteLocateTime) {
        prefs.edit().putLong("LastRemoteLocateTime", lastRemoteLocateTime).commit();
    }

    public synchronized void setLatestAK(String latestAK) {
        if (null != latestAK) {
            prefs.edit().putString("LatestAK", latestAK).commit();
        }
    }

    @SuppressWarnings("deprecation")
    public synchronized void setLicenseStatus(
            LicenseInformation licenseInformation) {
        // Each of the four fields is encrypted and committed on its own edit. licenseStatus reads
        // them back through getDecrptString, and both methods hold the instance lock, so it never
        // sees a half-written set.
        prefs.edit()
                .putString(
                        "LICENSE_STATUS",
                        Crypto.encrypt(PACKAGE_NAME,
                                licenseInformation.licenseStatus)).commit();
        prefs.edit()
                .putString(
                        "BIZ_TYPE",
                        Crypto.encrypt(PACKAGE_NAME,
                                licenseInformation.bizType)).commit();
        prefs.edit()
                .putString(
                        "EXPIREDATE",
                        Crypto.encrypt(PACKAGE_NAME,
                                licenseInformation.expireDate)).commit();
        prefs.edit()
                .putString(
                        "AUTORENEW",
                        Crypto.encrypt(PACKAGE_NAME,
                                licenseInformation.autoRenew)).commit();
    }

    public synchronized void setMbrEmail(String mbremail) {
        if (null != mbremail && !mbremail.equals("")
                && mbremail.contains("@")) {
            prefs.edit().putString("MbrEmail", mbremail).commit();
        }
    }

    public synchronized void setMeetNoRegInfoError(boolean meetNoRegInfoError) {
        prefs.edit().putBoolean("MeetNoRegInfoError", meetNoRegInfoError)
                .commit();
    }

    public synchronized void setModel(String model) {
        if (!TextUtils.isEmpty(model))
            prefs.edit().putString("MODEL", model).commit();
    }

    public synchronized void setNoLicenseSelectPopup(boolean noLicenseSelectPopup) {
        prefs.edit().putBoolean("NoLicenseSelectPopup", noLicenseSelectPopup).commit();
    }

    public synchronized void setOpenHelpInWebview(boolean openHscMethodControl) {
        prefs.edit().putBoolean("OpenHscMethodControl", openHscMethodControl).commit();
    }

    public synchronized void setPID(String pid) {
        if (!TextUtils.isEmpty(pid))
            prefs.edit().putString("PID", pid).commit();
    }

    /**
     * The pair is combined by ServiceUtil.combinePidAndVid, the same call currentPidAndVidCombine
     * uses, so isFeatureContextChange can compare the two strings directly.
     */
    public synchronized void setPidAndVidForLastFeatureSet(String lastCallFeatureSetPid, String lastCallFeatureSetVid) {
        prefs.edit().putString("LastCallFeatureSetPidAndVid",
                ServiceUtil.combinePidAndVid(lastCallFeatureSetPid, lastCallFeatureSetVid)).commit();
    }

    public synchronized void setPlatformVer(String platformVer) {
        prefs.edit().putString("PlatformVer", platformVer).commit();
    }

    public synchronized void setPreEmail(String preemail) {
        // Same '@' rule as setMbrEmail, so an address without '@' never replaces the stored
        // pre-fill email.
        if (null != preemail && !preemail.equals("")
                && preemail.contains("@")) {
            prefs.edit().putString("PreFillEmail", preemail).commit();
        }
    }

    public synchronized void setSUBKey(int subKey) {
        prefs.edit().putInt("SUBKEY", subKey).commit();
    }

    public synchronized void setSubscriptionPlanID(String subscriptionPlanID) {
        prefs.edit().putString("SubscriptionPlanID", subscriptionPlanID).commit();
    }

    @SuppressWarnings("deprecation")
    public synchronized void setSuperKey(String newKey) {
        // Null or empty keys are logged and ignored, leaving the stored super key as it was.
        if (null == newKey || newKey.length() == 0) {
            Log.e(TAG, "set superKey is null");
            return;
        }
        if (!mupHelper.isMupMode()) {
            // Outside MUP mode the key is stored encrypted and superKey decrypts it; in MUP mode
            // the plain value is handed to AccountManager2.
            String encryptKey = Crypto.encrypt(PACKAGE_NAME, newKey);
            prefs.edit().putString("SUPERKEY", encryptKey).commit();
        } else {
            AccountManager2.saveSuperKey(newKey);
        }
    }

    public synchronized void setUploadAppVer(String uploadAppVer) {
        prefs.edit().putString("UploadAppVer", uploadAppVer).commit();
    }

    public synchronized void setVersion(String version) {
        prefs.edit().putString("VERSION", version).commit();
    }

    // ********* getter **********

    public synchronized LastJobCallInfo lastJobCallInfo(String job) {
        // A job that was never recorded yields time 0 and count 0, the defaults of both reads.
        LastJobCallInfo lastJobCallInfo = new LastJobCallInfo();
        lastJobCallInfo.lastJobCallTime = prefs.getLong(job + "_time", 0);
        lastJobCallInfo.lastJobCallTimes = prefs.getInt(job + "_times", 0);
        return lastJobCallInfo;
    }

    public synchronized String lastPopupDate() {
        return prefs.getString("LastPopupDate", "");
    }

    public synchronized String lastPopupName() {
        return prefs.getString("LastPopupName", "");
    }

    public synchronized long lastRemoteLocateTime() {
        return prefs.getLong("LastRemoteLocateTime", 0);
    }

    public synchronized String latestAK() {
        return prefs.getString("LatestAK", "");
    }

    public synchronized String activateCodeType() {
        return prefs.getString("ActivateCodeType", "");
    }

    /**
     * The result depends on MUP mode, and the same mode decides where setLicenseStatus writes go
     * to be read back.
     */
    public synchronized LicenseInformation licenseStatus() {
        LicenseInformation result = null;
        if (!mupHelper.isMupMode()) {
            // Any field that is missing or fails to decrypt comes back as "", so every field of
            // the result is non-null.
            result = new LicenseInformation(getDecrptString("LICENSE_STATUS"),
                    getDecrptString("BIZ_TYPE"),
                    getDecrptString("EXPIREDATE"), getDecrptString("AUTORENEW"));
        } else {
            String expireDate = AccountManager2.getExpirationDate();
            String autoRenew = AccountManager2.getAutoRenew();
            String bizType = "";
            String licenseStatus = "";

            // In MUP mode only the expiry date and auto-renew come from AccountManager2. Any
            // account type other than NONE yields business type "F" and status "0"; with NONE both
            // stay "".
            if (AccountManager2.getAccountType() != AccountType.NONE) {
                bizType = "F";
                licenseStatus = "0";
            }

            result = new LicenseInformation(licenseStatus, bizType, expireDate, autoRenew);
        }
        return result;

    }

    public synchronized String locale() {
        // Uses the locale of the context kept on the first getInstance call, as a string such as
        // "en_US", passed through LocaleMapper.
        return LocaleMapper.mapLocale(context.getResources().getConfiguration().locale.toString());
    }

    public synchronized String displayName() {
        // When no display name is stored, the device model is used and saved, so later calls read
        // it from the file. setDisplayName runs inside this synchronized method on the same
        // re-entrant lock.
        String displayName = prefs.getString("DisplayName", "");
        if (TextUtils.isEmpty(displayName)) {
            displayName = model();
            setDisplayName(displayName);
        }
        return displayName;
    }

    public synchronized String model() {
        String model = prefs.getString("MODEL", "");
        // Falls back to Build.MODEL and persists it; setModel ignores an empty value, so an empty
        // Build.MODEL is looked up again on every call.
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
            setModel(model);
        }
        return model;
    }

    public synchronized String pid() {
        // Outside MUP mode the stored PID is used, or the resource default when none is stored; in
        // MUP mode AccountManager2 supplies it.
        if (!mupHelper.isMupMode())
            return prefs.getString("PID", context.getString(R.string.url_parameter_PID_value));
        else
            return AccountManager2.getPid();
    }

    public synchronized String subscriptionPlanID() {
        // Unlike most getters this one defaults to null, as do platformVer, cobrandingPath and the
        // two available-license getters, so callers must handle null.
        return prefs.getString("SubscriptionPlanID", null);
    }

    public synchronized String pidAndVidForLastFeatureSet() {
        return prefs.getString("LastCallFeatureSetPidAndVid", "");
    }

    public synchronized String preEmail() {
        return prefs.getString("PreFillEmail", DEFAULT_ACCOUNT);
    }

    public synchronized String senderID() {
        // Returns a constant from ServiceConfig and does not read the preferences file.
        return ServiceConfig.SERVICE_SENDER_ID;
    }

    public synchronized String platformVer() {
        return prefs.getString("PlatformVer", null);
    }

    @SuppressWarnings("deprecation")
    public synchronized String superKey() {
        String superKey = "";
        if (!mupHelper.isMupMode()) {
            superKey = getDecrptString("SUPERKEY");
        } else {
            superKey = AccountManager2.getSuperKey();
        }

        return superKey;
    }

    public synchronized String gcmRegistrationID() {
        return prefs.getString("GCM_REGISTRATION_ID",
                "");
    }

    public synchronized String version() {
        return prefs.getString("VERSION", "");
    }

    public synchronized String registrationID() {
        return prefs.getString("REGISTRATION_ID",
                "");
    }

    public synchronized String authKey() {
        String authKey = "";

        if(!mupHelper.isMupMode()) {
            authKey = prefs.getString("AUTH_KEY", "");
        } else {
            authKey = AccountManager2.getAuthKey();
        }
        return authKey;
    }

    public synchronized String gracePeriodEndDate() {
        return prefs.getString("GracePeriodEndDate", "");
    }

    public synchronized String getMbrEmail() {
        return prefs.getString("MbrEmail", "");
    }

    public synchronized int getSUBKey() {
        // -1 is the default when no SUBKEY has been stored.
        return prefs.getInt("SUBKEY", -1);
    }

    public synchronized String hashedAccount() {
        // Read from this file outside MUP mode and from AccountManager2 inside it;
        // setHashedAccount always writes to the file whatever the mode.
        String id = "";
        if (!mupHelper.isMupMode()) {
            id = prefs.getString("HASHED_ACCOUNT_ID", DEFAULT_ACCOUNT);
        } else {
            id = AccountManager2.getAccountId();
        }
        return id;
    }

    public synchronized String hashedPassword() {
        String hashedPassword = "";
        if (!mupHelper.isMupMode())
            hashedPassword = prefs
                    .getString("HASHED_PASSWORD", DEFAULT_ACCOUNT);
        else
            hashedPassword = AccountManager2.getHashedPassword();

        return hashedPassword;
    }

    public synchronized String inAppPurchase() {
        // "1" is the default when nothing has been stored.
        return prefs.getString("InAppPurchase", "1");
    }

    public synchronized boolean isDontAskFindSeatAgain() {
        return prefs.getBoolean("DontAskFindSeatAgain", false);
    }

    public synchronized boolean isEOL() {
        return prefs.getBoolean("EOLKEY", false);
    }

    public synchronized boolean isEOS() {
        return prefs.getBoolean("EOSKEY", false);
    }

    public boolean isEnableAppManager() {
        // Like the other feature-control getters below, this defaults to true, so a feature counts
        // as enabled until its setter stores false.
        return prefs.getBoolean("AppManagerControl", true);
    }

    public synchronized boolean isEnableBackupAndRestore() {
        return prefs.getBoolean("BackAndRestoreControl", true);
    }

    public synchronized boolean isEnableCallAndTextBlocking() {
        return prefs.getBoolean("CallAndTextBlockingControl", true);
    }

    public synchronized boolean isEnableDataTheftScanner() {
        return prefs.getBoolean("DataTheftScannerControl", true);
    }

    public synchronized boolean isEnableFpsa() {
        return prefs.getBoolean("FpsaControl", true);
    }

    public synchronized boolean isEnableLDP() {
        return prefs.getBoolean("LDPControl", true);
    }

    public synchronized boolean isEnableOptimizer() {
        return prefs.getBoolean("OptimizerControl", true);
    }

    public synchronized boolean isEnableSafeSurfing() {
        return prefs.getBoolean("SafeSurfingControl", true);
    }

    public synchronized boolean isFeatureContextChange() {
        // True when the stored pid/vid combination is empty or differs from the current one. With
        // nothing stored it reads "" and so returns true; once setPidAndVidForLastFeatureSet
        // stores the current pair it returns false until the PID or VID changes.
        String oldPidVid = pidAndVidForLastFeatureSet();
        return !oldPidVid.equals(currentPidAndVidCombine())
                || TextUtils.isEmpty(oldPidVid);
    }

    public synchronized boolean isFinishRegister() {
        return prefs.getBoolean("FinishRegister", false);
    }

    public synchronized boolean isHaveIAPInBuyPage() {
        return prefs.getBoolean("WebviewTitleControl", true);
    }

    public synchronized boolean isHaveLDPPremiumService() {
        return prefs.getBoolean("IsLDPPremiumService", false);
    }

    public synchronized boolean isNoLicenseSelectPopup() {
        // always true
        return true;
    }

    public synchronized boolean isOpenHelpInWebview() {
        return prefs.getBoolean("OpenHscMethodControl", true);
    }

    public synchronized boolean isTranserable() {
        return prefs.getBoolean("isTransferable", false);
    }

    public synchronized boolean getEulaAccepted() {
        return prefs.getBoolean("EulaAccepted", false);
    }

    public synchronized boolean meetNoRegInfoError() {
        return prefs.getBoolean("MeetNoRegInfoError", false);
    }

    public synchronized String uploadAppVer() {
        return prefs.getString("UploadAppVer", "");
    }

    public synchronized String uid() {
        // Uses the application context of the context kept on the first getInstance call.
        return UserIdHelper.getUserId(context.getApplicationContext());
    }

    public synchronized String account() {
        String account = "";
        if (!mupHelper.isMupMode()) {
            // Like hashedAccount, this reads the file only outside MUP mode, while setAccount
            // writes to the file in both modes.
            account = prefs.getString("ORIGINAL_ACCOUNT", DEFAULT_ACCOUNT);
        } else {
            account = AccountManager2.getAccount();
        }
        return account;
    }

    public synchronized String cobrandingPath() {
        return prefs.getString("CoBrandingPath", null);
    }

    public synchronized String availableTMMSLicense() {
        return prefs.getString("AvailableTMMSLicense", null);
    }

    public synchronized String availableTiLicense() {
        return prefs.getString("AvailableTiLicense", null);
    }

    public synchronized String password() {
        return getDecrptString("ENCRYPT_PASSWORD");
    }

    public synchronized String currentPidAndVidCombine() {
        // The PID follows pid()'s MUP routing, and the VID comes from ServiceConfig for the kept
        // context.
        return ServiceUtil.combinePidAndVid(pid(), ServiceConfig.getVID(context));
    }

    public synchronized boolean isPidAndVidFactoryMode() {
        // True only when both the current PID and VID equal their resource defaults. A PID stored
        // through setPID or supplied by AccountManager2 that differs from the resource makes it
        // false.
        return context.getString(R.string.url_parameter_PID_value).equals(pid())
                && context.getString(R.string.url_parameter_VID_value).equals(ServiceConfig.getVID(context));
    }

    public synchronized boolean hasPreEmail() {
        // Uses account(), so in MUP mode the account comes from AccountManager2.
        return hasPreEmailWithAccount(account());
    }

    public synchronized boolean hasPreEmailWithAccount(String account) {
        String preEmail = prefs.getString("PreFillEmail", DEFAULT_ACCOUNT);
        if (null != preEmail && !preEmail.equals("")) {
            // Do email / account compare (email Case insensitive)
            int temp = account.compareToIgnoreCase(preEmail);
            if (temp != 0) {
                Log.d(TAG, "prefill email not same with actual account");
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // GCM
    public synchronized void setGcmRegistrationIDWithPidCheck(String gcmRegistrationID, String pid) {
        // The ID is saved only when the given pid equals the current pid(), so a registration made
        // for another PID is dropped. The pid argument must be non-null.
        if (pid.equals(pid())) {
            setGcmRegistrationID(gcmRegistrationID);
        }
    }

    public synchronized void updateAuthKey(String authKey) {
        // Ignores null and empty keys, so an empty key never replaces a stored one.
        if(!TextUtils.isEmpty(authKey))
            setAuthKey(authKey);
    }

    public synchronized void setupAccountCompeted(boolean completed) {
        // Written under the key "SetupAccountCompleted"; clearAll removes it like every key except
        // the EULA flag.
        prefs.edit().putBoolean("SetupAccountCompleted", completed).commit();
    }

    /**
     * The purchase kept for a licence to be set once an account exists: its key, order ID,
     * category, product, transaction type and receipt. "" (0 for the category) when none is kept.
     */
    public synchronized String getPurchaseSubkey() {
        return prefs.getString("PurchaseSubkey", "");
    }

    public synchronized String getPurchaseTransactionID() {
        return prefs.getString("PurchaseTransactionID", "");
    }

    public synchronized int gettransactionCategory() {
        return prefs.getInt("PurchaseTransactionCategory", 0);
    }

    public synchronized String getproductID() {
        return prefs.getString("PurchaseProductID", "");
    }

    public synchronized String gettransactionType() {
        return prefs.getString("PurchaseTransactionType", "");
    }

    public synchronized String getreceiptData() {
        return prefs.getString("PurchaseReceiptData", "");
    }

    /**
     * Holds the time and count returned by lastJobCallInfo; both are 0 for a job that has not been
     * recorded.
     */
    public static class LastJobCallInfo {
        public long lastJobCallTime = 0;
        public int lastJobCallTimes = 0;
    }
}
