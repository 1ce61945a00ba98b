/*
 * Static helpers shared by the network service jobs. A set of static fields stages sign-in
 * results: beforeSignIn resets them, and afterSignIn copies them into PreferenceHelper and clears
 * the per-job request counters. Other helpers build placeholder account credentials, convert error
 * codes, download a file, compare PID and VID values and rate-limit job actions. The rate limit
 * keeps one hourly counter per job factory in preferences: markRequestExecuteTimes writes it and
 * isRequestExceedMaxValue reads it.
 */
package com.pelsavio.tmmssuite.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.UserIdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class ServiceUtil {

    /**
     * Staging values for sign-in. They reach preferences only when afterSignIn runs, and stay
     * until beforeSignIn resets them.
     */
    public static String authKey = "";
    public static String accountId = "";
    public static String account = "";
    public static String password = "";
    public static NetworkJobManager.LicenseInformation ls = null;
    public static String superKey = "";
    public static boolean isTransferable = false;
    public static String availableTMMSLicense = "";
    public static String availableTiLicense = "";
    public static String lastAk = "";
    public static String inAppPurchase = "";
    public static boolean isSelectPopup = true;
    public static boolean isFinishRegister = false;
    public static String newPid = null;
    public static String newVid = null;
    public static String gracePeriodEndDate = "";
    public static boolean hasPremiumService = false;
    public static String subscriptionPlanID = "";
    public static String activateCodeType = "";
    public static String displayName = "";

    /**
     * Persists every staged field except password. newVid is not stored in preferences but is
     * handed to AnalyticsTracker.saveCampaign. The GCM registration ID is blanked, and all per-job
     * rate counters are reset, so a fresh sign-in starts with full hourly quotas.
     */
    public static void afterSignIn(PreferenceHelper prefHelper, Context context) {
        prefHelper.setAuthKey(authKey);
        prefHelper.setHashedAccount(accountId);
        prefHelper.setAccount(account);
        prefHelper.setLicenseStatus(ls);
        prefHelper.setSuperKey(superKey);
        prefHelper.setIsTranserable(isTransferable);
        prefHelper.setAvailableTMMSLicense(availableTMMSLicense);
        prefHelper.setAvailableTiLicense(availableTiLicense);
        prefHelper.setLatestAK(lastAk);
        prefHelper.setInAppPurchase(inAppPurchase);
        prefHelper.setNoLicenseSelectPopup(isSelectPopup);
        prefHelper.setFinishRegister(isFinishRegister);
        prefHelper.setPID(newPid);
        AnalyticsTracker.saveCampaign(context, newVid);
        prefHelper.setGracePeriodEndDate(gracePeriodEndDate);
        prefHelper.setHaveLDPPremiumService(hasPremiumService);
        prefHelper.setSubscriptionPlanID(subscriptionPlanID);
        prefHelper.setActivateCodeType(activateCodeType);
        prefHelper.setDisplayName(displayName);
        prefHelper.setGcmRegistrationID("");

        clearRequestExecuteTimes(context);
    }

    /**
     * Resets the staging fields before a new sign-in, so values left over from an earlier attempt
     * are not persisted by afterSignIn. The license is reset to an object with four empty strings
     * rather than to null.
     */
    public static void beforeSignIn() {

        authKey = "";
        accountId = "";
        account = "";
        password = "";
        ls = new NetworkJobManager.LicenseInformation("", "", "", "");
        superKey = null;
        isTransferable = false;
        availableTMMSLicense = "";
        availableTiLicense = "";
        lastAk = "";
        inAppPurchase = "";
        isSelectPopup = true;
        isFinishRegister = false;
        newPid = null;
        newVid = null;
        gracePeriodEndDate = "";
        hasPremiumService = false;
        subscriptionPlanID = "";
        activateCodeType = "";
        displayName = "";
    }

    private static final String ACCOUNT_SUFFIX = "|%s@tmms50.com";
    private static final String ACCOUNT_SUFFIX_CESSP = "|%s@tmms6xsp.com";
    private static final String ACCOUNT_SUFFIX_JP = "|%s@vbm7.com";

    /**
     * The host suffix depends on the anti-spam status: isStatusActive is checked first, then
     * status 1, otherwise the default suffix. The result has the form uuid, a pipe, then the
     * product ID followed by the chosen host.
     */
    public static String genFakeAccount(String uuid, String productID) {
        String format = null;
        if (AntiSpamConfig.isStatusActive()) {
        	format = ACCOUNT_SUFFIX_CESSP;
        } else if (AntiSpamConfig.getStatus() == 1) {
        	format = ACCOUNT_SUFFIX_JP;
        } else {
        	format = ACCOUNT_SUFFIX;
        }
        
        return String.format("%s%s", uuid, String.format(format, productID));
    }
    
    /**
     * The pattern is word characters, a literal pipe, four word characters, an at sign, one of two
     * host prefixes, alphanumerics and ".com". It ignores case. Because find() is used, a match
     * anywhere in the string counts.
     */
    private static final Pattern FAKE_EMAIL_PATTERN = Pattern.compile("\\w+\\" + "|" + "\\w{4}@(tmms|vbm)[a-z0-9]+\\.com", Pattern.CASE_INSENSITIVE);
    public static boolean isFakeAccount(String email) {
        Matcher matcher = FAKE_EMAIL_PATTERN.matcher(email);
        return matcher.find();//matches uuid|wxyz@tmms??.com or uuid|wxyz@vbm??.com
    }

    
    @SuppressLint("DefaultLocale")
	public static String genFakePassword(String uuid) {
    	String hash = HashUtil.hash(uuid, "SHA-256");
    	return hash != null ? hash.toLowerCase() : null;
    }

    public static String genFeatureSetControlURL(Context context, String locale, String pid) {
        // The domain comes from a string resource and SP is the app's major version. OS and FunID
        // are left empty in the query.
        String result = String.format(
                "http://%s/GREntry/NonPayment?Target=FeatureSet&OS=&SP=%s&PID=%s&FunID=&VID=%s&Locale=%s",
                context.getString(R.string.feature_control_domain), VersionInfo2.getMajorVersion(),
                pid, ServiceConfig.getVID(context), locale);
        return result;
    }

    public static String downloadFile(String cobrandingUrl, Context context) {
        // The millisecond timestamp gives each download its own file name under the Cobranding
        // folder of the storage directory.
        String templateFilePath = NotificationHelper.getStorageDir(context) + "Cobranding/"
                + System.currentTimeMillis() + ".zip";
        File templateFile = new File(templateFilePath);
        if (templateFile.exists()) {
            templateFile.delete();
        }
        if (!templateFile.getParentFile().exists()) {
            templateFile.getParentFile().mkdirs();
        }
        HttpGet httpGet = new HttpGet(cobrandingUrl);

        HttpEntity entity = null;
        FileOutputStream out = null;
        InputStream in = null;
        try {
            // The "-1" job ID is passed straight to the executor. Any failure, including a missing
            // entity, lands in the catch block, which deletes the partial file and returns null.
            HttpResponse response = HttpJobExcuter.internalExecute(httpGet, "-1");
            entity = response.getEntity();
            out = new FileOutputStream(templateFile);
            in = entity.getContent();
            // Copies the body to disk in 1 KB chunks until read() returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int readCount = -1;
            while ((readCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
            }
            out.flush();
        } catch (Exception error) {
            error.printStackTrace();
            if (templateFile.exists()) {
                templateFile.delete();
            }
            return null;
        } finally {
            // Each cleanup step has its own try, so a failure while consuming the entity does not
            // stop the streams from being closed. This also runs on the null-return path.
            try {
                if (entity != null) {
                    entity.consumeContent();
                }
            } catch (IOException ee) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ee) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ee) {
            }
        }
        return templateFilePath;
    }

    /**
     * "MU" is mapped to "50", so "MU11" becomes 5011 and "5025" stays 5025. Any text that still
     * fails to parse yields 0.
     */
    public static int extractMupErrorCode(String errorCode) {
        // errorCode will expect as "5025" OR "MU11"
        if (errorCode.startsWith("MU"))
        	errorCode = errorCode.replaceFirst("MU", "50");

        int result = 0;
        try {
            result = Integer.valueOf(errorCode);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The reverse of extractMupErrorCode for codes that start with 50, so 5011 becomes "MU11". A
     * code first given as "5025" also comes back as "MU25". Other codes are returned unchanged as
     * decimal strings.
     */
    public static String recoverMupErrorCode(int errorCode) {
        String result = String.valueOf(errorCode);
        
        if (result.startsWith("50"))
        	result = result.replaceFirst("50", "MU");

        return result;
    }

    public static long freeMemory() {
        StatFs iStat = new StatFs(Environment.getDataDirectory().getPath());

        // Casting the block size to long before multiplying keeps large partitions from
        // overflowing int. Integer division rounds down: 1,000,000 blocks of 4096 bytes gives
        // 4,096,000,000 bytes, which is 3906 MB.
        long bytesAvailable = iStat.getAvailableBlocks()* (long)iStat.getBlockSize();
        long megAvailable = bytesAvailable / 1048576;

        return megAvailable;
    }

    public static String combinePidAndVid(String pid, String vid){
        // Joins the two values with a pipe; a null argument appears as the text "null".
        return pid + "|" + vid;
    }

    public static void onPremiumServiceStatusChange(Context context) {
        // Sends the current stored license status with the GetLicenseRequest success action, so
        // listeners handle it like a fresh license fetch.
        NetworkJobManager manager = NetworkJobManager.getInstance(context);
        JobResult result = new JobResult();
        result.result = manager.getLicenseStatus();

        NetworkCommunicationService.sendBroadCastJobResult(result,
                "com.pelsavio.tmmssuite.GetLicenseRequest.succ", context);
    }

    /**
     * A null new PID never counts as a change; only a non-null value that differs from the current
     * one does.
     */
    public static boolean pidChange(String currentPid, String newPid) {
        if (newPid != null && !newPid.equals(currentPid)) {
            return true;
        }
        return false;
    }

    /**
     * The PID comparison runs first. The VID follows the same rule: a non-null value that differs
     * means a change.
     */
    public static boolean pidOrVidChange(String currentPid, String currentVid, String newPid, String newVid) {
        boolean pidChanged = pidChange(currentPid, newPid);

        if (newVid != null && !newVid.equals(currentVid)) {
            return true;
        }
        return pidChanged;
    }

    public static void onPidOrVidChange(String currentPid, String currentVid,
            NetworkJobManager manager,
            Context context, boolean pidChanged) {
        // The PID update and GCM re-registration happen only when the PID changed. Saving the
        // campaign, starting the feature-set control job and fetching the license happen on every
        // call.
        if (pidChanged) {
            manager.updatePid(currentPid);
            manager.reRegisterGCM();
        }
        AnalyticsTracker.saveCampaign(context, currentVid);
        manager.startFeatureSetControl(true);
        manager.startGetLicense(true);
    }

    /**
     * Uses the current hour count since the epoch as the bucket. The limit is hit only when the
     * stored bucket is the current hour and ten or more calls were already marked in it. A count
     * from an earlier hour never blocks.
     */
    public static synchronized boolean isRequestExceedMaxValue(final Context context, final String action) {
        final String factoryName = JobFactory.extractFactoryNameFromAction(action);
        // Next value is 3600000 in 1 hour
        final long hour = System.currentTimeMillis() / 3600000;
        PreferenceHelper prefHelper = PreferenceHelper.getInstance(context);
        PreferenceHelper.LastJobCallInfo lastJobCallInfo = prefHelper.lastJobCallInfo(factoryName);

        if (hour == lastJobCallInfo.lastJobCallTime &&
                lastJobCallInfo.lastJobCallTimes >= 10) {
            return true;
        }
        return false;
    }

    /**
     * Increments the count inside the current hour bucket, or starts a new bucket at 1. With 1
     * hour = 3600000 ms, a call at 7,300,000 ms falls in bucket 2. Ten marks in bucket 2 make
     * isRequestExceedMaxValue return true until bucket 3 begins.
     */
    public static synchronized void markRequestExecuteTimes(Context context, String action) {
        final String factoryName = JobFactory.extractFactoryNameFromAction(action);
        // Next value is 3600000 in 1 hour
        final long hour = System.currentTimeMillis() / 3600000;
        PreferenceHelper prefHelper = PreferenceHelper.getInstance(context);
        PreferenceHelper.LastJobCallInfo lastJobCallInfo = prefHelper.lastJobCallInfo(factoryName);
        if (hour == lastJobCallInfo.lastJobCallTime) {
            prefHelper.setLastJobCallInfo(factoryName, hour,
                    lastJobCallInfo.lastJobCallTimes + 1);
        } else {
            prefHelper.setLastJobCallInfo(factoryName, hour, 1);
        }
    }

   /**
    * Finds the actions by reflection: every ServiceConfig field whose name ends in _REQUEST_INTENT
    * is read as a static string and mapped to its factory name. Storing bucket 0 with count 0
    * means the next mark starts a fresh count. A field that cannot be read is logged and skipped.
    */
   private static synchronized void clearRequestExecuteTimes(Context context) {
        PreferenceHelper prefHelper = PreferenceHelper.getInstance(context);
       Class<?> serviceClass = ServiceConfig.class;

       Field[] fields = serviceClass.getDeclaredFields();
       for (Field field : fields) {
           if (field.getName().endsWith("_REQUEST_INTENT")) {
               try {
                   String action = (String) field.get(null);
                   String factoryName = JobFactory.extractFactoryNameFromAction(action);
                   prefHelper.setLastJobCallInfo(factoryName, 0, 0);
               } catch (IllegalArgumentException e) {
                   e.printStackTrace();
               } catch (IllegalAccessException e) {
                   e.printStackTrace();
               }
           }
       }
   }

    public static String getOMEGARequestHeader(Context context){
        // format: <time>-<user id>-<pid>-<version>-Android

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmssSSS", Locale.US);
        final Date date = new Date();
        final String currentTime = dateFormat.format(date);

        return currentTime + "-" + UserIdHelper.getUserId(context) + "-" + AccountManager2.getPid() + "-" + VersionInfo2.getFullVersion() + "-" + "Android";
    }

    public static synchronized boolean checkMupJob(String jobName){
        // True for job names under the mup prefix or listed in the extra MUP job set.
        return  (jobName.startsWith("com.pelsavio.mup")||  ServiceConfig.JOBS_MUP_EXTEA_SET.contains(jobName));
    }
}
