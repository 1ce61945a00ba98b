/*
 * Implements the controller as a process-wide singleton that ties product settings, persisted in
 * MpaPreferences, to the feedback service and the data-collection manager. The stored started flag
 * is the shared state: sendFeedback and flush do nothing while it is unset, the frequency and SPN
 * setters do nothing while it is set, and start refuses to run without a stored product code. The
 * required call order is therefore setFeedbackInfo, then the optional frequency and SPN setters,
 * then start. stop clears every preference, so product info must be set again before the next
 * start.
 */
package com.pelsavio.mpa;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.mpa.datacollect.DataCollectionManager;
import com.pelsavio.mpa.feedback.FeedbackFrequency;
import com.pelsavio.mpa.feedback.FeedbackInfo;
import com.pelsavio.mpa.feedback.FeedbackOptions;
import com.pelsavio.mpa.feedback.FeedbackService;
import com.pelsavio.mpa.feedback.FeedbackType;
import com.pelsavio.mpa.feedback.LicenseInfo;
import com.pelsavio.mpa.feedback.ProductInfo;
import com.pelsavio.mpa.feedback.SpnSetting;

class MpaControllerImpl extends MpaController {

    private static MpaControllerImpl instance;
    private Context context;
    private FeedbackService feedbackService;
    private DataCollectionManager dataCollectionManager;
    private MpaPreferences preferences;
    /**
     * The tag is built from the abstract MpaController class, so it reads "MPA.MpaController".
     */
    static String TAG = MpaLog.getTag(MpaController.class);

    /**
     * Keeps the application context and creates the preferences wrapper on it. The feedback
     * service and collection manager come from their own getInstance calls.
     */
    private MpaControllerImpl(Context context) {
        this.context = context.getApplicationContext();
        feedbackService = FeedbackService.getInstance(this.context);
        dataCollectionManager = DataCollectionManager.getInstance(this.context);
        preferences = new MpaPreferences(this.context);
    }

    /**
     * Lazy singleton guarded by the class lock. Only the context of the first call is used; later
     * contexts are ignored.
     */
    public static synchronized MpaControllerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new MpaControllerImpl(context);
        }
        return instance;
    }

    @Override
    public String sendFeedback(String longMsg, String shortMsg, FeedbackOptions feedbackOptions) {
        if (MpaDebugFlags.debug) {
            Log.d(TAG, "feedbackText");
        }

        // Stays null when MPA is not started, which is the documented not-started result.
        String content = null;

        if (preferences.isStarted()) {
            FeedbackInfo fbInfo = getFeedbackInfo();
            content = longMsg + "|" + shortMsg;

            content = feedbackService.send(FeedbackType.Text, content, fbInfo, feedbackOptions);
        } else {
            if (MpaDebugFlags.warn) {
                Log.w(TAG, "MPA is not started. Feedback is cancelled.");
            }
        }

        return content;
    }

    public boolean isStarted() {
        return preferences.isStarted();
    }

    @Override
    public void start() {
        if (isStarted()) {
            if (MpaDebugFlags.warn) {
                Log.w(TAG, "Mpa is already started. Skip this start.");
            }
        } else {

            // The product code is written only by setFeedbackInfo (and removed by stop's
            // clearAll), so this enforces setting info before start.
            if (TextUtils.isEmpty(preferences.getProductCode())) {
                throw new IllegalStateException("You must set ProductInfo befre start");
            }

            // Collection is enabled unless the stored flag says otherwise; the feedback service
            // starts in both cases.
            if (isDataCollectEnabled()) {
                dataCollectionManager.start();
            }

            feedbackService.start();

            // The started flag is written only after both components have started. If a start call
            // throws, the flag stays false.
            preferences.setStarted(true);
        }
    }

    @Override
    public void setFeedbackFrequency(FeedbackFrequency freq) {
        if (MpaDebugFlags.debug) {
            Log.d(TAG, "setFeedbackFrequency:" + freq.toString());
        }

        // Frequency changes are accepted only before start; once started they are dropped with a
        // warning.
        if (isStarted()) {
            if (MpaDebugFlags.warn) {
                Log.w(TAG, "MPA is started, so setFeedbackFrequency is cancelled. It must be called before start MPA.");
            }
        } else {
            feedbackService.setFrequency(freq);
        }
    }

    @Override
    public void setFeedbackInfo(FeedbackInfo info) {
        if (MpaDebugFlags.debug) {
            Log.d(TAG, "Set feedback info");
        }

        // pid, product code, product version and product GUID must be non-empty. Stage,
        // licensePid, vid and the hashed values are stored even when null or empty.
        if (info == null || info.productInfo == null || info.licenseInfo == null
                || TextUtils.isEmpty(info.productInfo.productCode) || TextUtils.isEmpty(info.productInfo.productVersion)
                || TextUtils.isEmpty(info.licenseInfo.productGuid) || TextUtils.isEmpty(info.productInfo.pid)) {
            throw new IllegalArgumentException("pid, productCode, productVersion and licenseGuid must be set");
        }

        preferences.setProductCode(info.productInfo.productCode);
        preferences.setProductVersion(info.productInfo.productVersion);
        preferences.setProductStage(info.productInfo.productStage);

        preferences.setPid(info.productInfo.pid);
        preferences.setLicensePid(info.productInfo.licensePid);
        preferences.setVid(info.productInfo.vid);

        preferences.setProductGuid(info.licenseInfo.productGuid);
        preferences.setHashedSn(info.licenseInfo.hashedSn);
        preferences.setHashedPk(info.licenseInfo.hashedPk);
        preferences.setHashedAccountId(info.licenseInfo.hashedAccountId);

        String phase = "PROD";
        // Maps INTEGRATION to "INT" and BETA to "BETA"; every other stage stays "PROD".
        // MpaPreferences uses the same mapping when storing the stage.
        switch (info.productInfo.productStage) {
            case INTEGRATION:
                phase = "INT";
                break;
            case BETA:
                phase = "BETA";
                break;
            default:
                break;
        }

        // The collection manager is keyed by product code, while the feedback service gets the pid
        // in that position.
        dataCollectionManager.setProductInfo(info.licenseInfo.productGuid, info.productInfo.productCode,
                info.productInfo.productVersion, phase);
        feedbackService.setProductInfo(info.licenseInfo.productGuid, info.productInfo.pid,
                info.productInfo.productVersion, phase);
    }

    @Override
    public void setSpnSetting(SpnSetting settings) {
        if (MpaDebugFlags.debug) {
            Log.d(TAG, "setSpnSetting");
        }

        if (isStarted()) {
            if (MpaDebugFlags.warn) {
                Log.w(TAG, "MPA is started, so setSpnSetting is cancelled. It must be called before start MPA.");
            }
        } else {
            feedbackService.setSpnSetting(settings);
        }
    }

    public boolean isDataCollectEnabled() {
        return preferences.isDataCollectEnabled();
    }

    @Override
    public void setLogEnabled(boolean enable) {
        if (MpaDebugFlags.debug) {
            Log.d(TAG, "setLogEnabled: " + enable);
        }

        // The flags are static, so this switches logging for every MPA class in the process. The
        // stored value lets flush re-enable logging later.
        if (enable) {
            MpaLog.enableLogs();
        } else {
            MpaLog.disableLogs();
        }

        preferences.setLogEnabled(enable);
    }

    @Override
    public void stop() {
        dataCollectionManager.stop();
        feedbackService.stop();

        preferences.setStarted(false);

        preferences.clearAll();
    }

    @Override
    public FeedbackInfo getFeedbackInfo() {
        FeedbackInfo feedbackInfo = new FeedbackInfo();

        feedbackInfo.productInfo = new ProductInfo();

        feedbackInfo.productInfo.pid = preferences.getPid();
        feedbackInfo.productInfo.licensePid = preferences.getLicensePid();
        feedbackInfo.productInfo.vid = preferences.getVid();

        feedbackInfo.productInfo.productCode = preferences.getProductCode();
        feedbackInfo.productInfo.productVersion = preferences.getProductVersion();
        feedbackInfo.productInfo.productStage = preferences.getProductStage();

        feedbackInfo.licenseInfo = new LicenseInfo();
        feedbackInfo.licenseInfo.productGuid = preferences.getProductGuid();
        feedbackInfo.licenseInfo.hashedSn = preferences.getHashedSn();
        feedbackInfo.licenseInfo.hashedPk = preferences.getHashedPk();
        feedbackInfo.licenseInfo.hashedAccountId = preferences.getHashedAccountId();

        return feedbackInfo;
    }

    @Override
    public void flush() {
        // Runs only while started. If the stored log setting is on, logging is turned on first; it
        // is never turned off here.
        if (preferences.isStarted()) {
            if (preferences.isLogEnabled()) {
                MpaLog.enableLogs();
            }

            dataCollectionManager.flush();
            feedbackService.flush();
        }
    }

}
