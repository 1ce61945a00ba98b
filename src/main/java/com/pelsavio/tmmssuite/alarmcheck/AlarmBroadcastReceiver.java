/*
 * Handles the broadcasts that AlarmScheduler arms and branches on the intent action. For the
 * licence notice action it does the following: it sends a usage-statistics feedback at most once
 * per calendar day, and in MUP mode it starts or stops MPA. If a licence check is needed it also
 * broadcasts a disable request. It shows the licence notice only if the alarm lands within 30
 * seconds of 19:00, then re-arms that alarm. A cancel action stops product updating, and a
 * location-check action re-arms itself and may prompt for location services. Any other action
 * stores the context for UpdateCheckRunnable, posts the product update check (delayed 5 minutes if
 * a pattern update is started), schedules licence sync and re-arms the update check.
 */
package com.pelsavio.tmmssuite.alarmcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.mpa.MpaController;
import com.pelsavio.tmmssuite.antimalware.update.UpdatePatternService;
import com.pelsavio.tmmssuite.consumer.MpaManager;
import com.pelsavio.tmmssuite.consumer.SharedPrefsHolder;
import com.pelsavio.tmmssuite.consumer.antispam.BlockCallSettings;
import com.pelsavio.tmmssuite.consumer.antispam.CheckedCallStore;
import com.pelsavio.tmmssuite.consumer.antispam.CheckedTextStore;
import com.pelsavio.tmmssuite.consumer.antispam.SortType;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.LocationHelper;
import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.consumer.scanstats.PrivacyStatsProvider;
import com.pelsavio.tmmssuite.consumer.scanstats.PrivacyCounter;
import com.pelsavio.tmmssuite.consumer.scanstats.VirusScanStats;
import com.pelsavio.tmmssuite.consumer.scanstats.WrsBlockRecords;
import com.pelsavio.tmmssuite.consumer.scanstats.WrsBlockStats;
import com.pelsavio.tmmssuite.core.util.DeviceCondition;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.license.LicenseAlertLauncher;
import com.pelsavio.tmmssuite.license.LicenseSyncScheduler;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.updateproduct.UpdateProductService;
import com.pelsavio.tmmssuite.util.LicenseNotifier;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = LogTag.tagFor(AlarmBroadcastReceiver.class);
	public static String CANCEL_PRODUCT_UPDATING_ACTION = "com.pelsavio.tmmssuite.CANCEL_PRODUCT_UPDATING";

    static {
		// Runs once when the class is initialised; a missing native library is only logged, so the
		// receiver still loads.
		try {
			System.loadLibrary("tmms-au-jni");
			Log.d(TAG, "load tmms-au-jni library success");
		} catch (UnsatisfiedLinkError e) {
			Log.d(TAG, "load tmms-au-jni library failed");
		}
	}

    /**
     * Created without a Looper argument, so posted runnables run on the looper of the thread that
     * constructs the receiver.
     */
    private Handler handler = new Handler();

	/**
	 * Set only on the update-check path and read by UpdateCheckRunnable, so it must be assigned
	 * before checkRunnable is posted.
	 */
	Context context = null;

	private Runnable checkRunnable = new UpdateCheckRunnable(this);

	/**
	 * Sends feedback only when at least one whole day has passed since the stored last-feedback
	 * midnight, and passes that day count to every statistics source.
	 */
	private void sendUsageFeedback(Context context) {
		final SharedPrefsHolder appSettings = SharedPrefsHolder.getInstance();
		final Calendar calendar = Calendar.getInstance();
		// Hour set to 0 and smaller fields cleared, giving local midnight of today as the
		// reference point.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		long millisecondsDiff = calendar.getTimeInMillis() - (Long)appSettings.get(SharedPrefsHolder.lastFeedbackKey);
		// Integer division truncates, so a gap of 23 hours gives 0 and returns, while midnight two
		// days ago gives 172,800,000 ms, which is 2 days.
		int daysDiff = (int)(millisecondsDiff / (24 * 3600 * 1000));
		if (daysDiff < 1) {
		    return;
		}
		// These resets happen once a day has passed, even if every map below is empty and nothing
		// is sent.
		SortType.getInstance().setSortType(0);
		CheckedCallStore.getInstance().setCount(0);
		CheckedTextStore.getInstance().setCount(0);
		Map<String, Integer> scanApp = PrivacyCounter.getInstance().dailyCounts(daysDiff);
		Map<String, Integer> appMalware = VirusScanStats.getInstance().dailyCounts(daysDiff);
		Map<String, Integer> appHighRisk = PrivacyStatsProvider.getInstance().dailyCounts(daysDiff);
		Map<String, Integer> smsFiltering = BlockCallSettings.getInstance().dailyCounts(daysDiff);
		Map<String, Integer> scannedUrl = WrsBlockRecords.getInstance().dailyCounts(daysDiff);
		Map<String, Integer> urlMalicious = WrsBlockStats.getInstance().dailyCounts(daysDiff);
		// Returning here leaves the last-feedback time unchanged, so the next alarm asks for a
		// larger daysDiff.
		if (scanApp.isEmpty() && appMalware.isEmpty() && appHighRisk.isEmpty() &&
		        smsFiltering.isEmpty() && scannedUrl.isEmpty() && urlMalicious.isEmpty()) {
		    return;
		}
		String temp = "";
		// The SHA-1 of the package key is sent only in MUP mode with a non-empty key; otherwise
		// the field is an empty string, and the null check below covers a null hash.
		if (MUPPreferenceHelper.getInstance(context).isMupMode()) {
		    String accountKey = AccountManager2.getPackageKey();
		    if (!TextUtils.isEmpty(accountKey)) {
		        temp = HashUtil.hash(accountKey, "SHA-1");
		    }
		}
		final String accountHashed = null == temp ? "" : temp;

		// Payload shape is pid, vid, hashedpackagekey and version_name at the top level, plus a
		// "stat" object holding the six per-category count maps.
		Map<String, Object> statMap = new HashMap<String, Object>();
		statMap.put("pid", NetworkJobManager.getInstance((context)).pid());
		statMap.put("vid", AnalyticsTracker.getVid(context));
		statMap.put("hashedpackagekey", accountHashed);
		statMap.put("version_name", VersionInfo2.getFullVersion());
		Map<String, Object> statistics = new HashMap<String, Object>();
		statistics.put("scanned_app", new JSONObject(scanApp));
		statistics.put("app_malware", new JSONObject(appMalware));
		statistics.put("app_high_risk", new JSONObject(appHighRisk));
		statistics.put("call_block", new JSONObject(smsFiltering));
		statistics.put("scanned_url", new JSONObject(scannedUrl));
		statistics.put("url_malicious", new JSONObject(urlMalicious));
		statMap.put("stat", new JSONObject(statistics));

		JSONObject statJSONObject = new JSONObject(statMap);
		String statJsonString = statJSONObject.toString();

		// The callback gets this same midnight Calendar, so a successful send records today's
		// midnight as the new last-feedback time.
		MpaController.getInstance(context).sendFeedback("events_feedback", statJsonString,
		        new UsageFeedbackCallback(this, appSettings, calendar));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null context, intent or action ends handling before any branch runs.
		if (context == null)
			return;
		if (intent == null)
			return;
		if (intent.getAction() == null)
			return;

		Log.d(TAG, "AlarmBroadcastReceiver onReceive " + intent.getAction());

		if ("com.pelsavio.tmmssuite.NOTICE_LICENCE".equals(intent.getAction())) {
		    // Feedback and the MPA state change are guarded separately, so an exception in either
		    // still lets the licence notice and rescheduling run.
		    try {
		        sendUsageFeedback(context);
		    } catch (Exception e) {
                Log.d(AlarmBroadcastReceiver.class.getSimpleName(),
                        "feedback usage data exception!");
                e.printStackTrace();
            }
		    try {
		        // Outside MUP mode MPA is left untouched; inside it, MPA is stopped while a
		        // licence check is needed and started otherwise.
		        if (MUPPreferenceHelper.getInstance(context).isMupMode()) {
                    if (LicenseUtils.needsLicenseCheck(context)) {
                        MpaManager.stopMpa(context);
                    } else {
                        MpaManager.startMpa(context);
                    }
                }
		    } catch (Exception e) {
		        Log.d(AlarmBroadcastReceiver.class.getSimpleName(),
		                "Change MpaAgent state exception!");
		        e.printStackTrace();
		    }
		}

		if (CANCEL_PRODUCT_UPDATING_ACTION.equals(intent.getAction())) {
			UpdateProductService.cancelUpdate();
			return;
		}
		
		if("com.pelsavio.tmmssuite.NOTICE_LICENCE".equals(intent.getAction()) && LicenseUtils.needsLicenseCheck(context)) {
			Intent intentDisable = new Intent("com.pelsavio.vpn.DISABLE_PRODUCT");
			// Carries this app's package name so the receiver of the broadcast can tell which
			// product to disable.
			intentDisable.putExtra("KEY_PRODUCT_PKG", context.getPackageName());
			context.sendBroadcast(intentDisable);
		}

		if ("com.pelsavio.tmmssuite.NOTICE_LICENCE".equals(intent.getAction())) {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			// Seconds since midnight compared with 68,400 (19:00:00); for example 19:00:12 gives
			// 68,412, a gap of 12, so the notice shows, while 19:01:00 is 60 away and is only
			// logged.
			int nowSecond = (hour * 3600 + minute * 60) + second;
			if (Math.abs(nowSecond - (19 * 3600)) < 30) { // it takes current time as 7:00:00PM
				// show license notice
				LicenseNotifier.showLicenseNotification(context, 2);

				// show the license expire alert
				LicenseAlertLauncher.showExpiryAlertIfNeeded(context);
			} else
				Log.d(TAG, "AlarmBroadcastReceiver received license alarm at wrong time.");

			// Re-arming at 19:00 just after it fired pushes the first trigger to tomorrow, because
			// computeTriggerTime moves a minute equal to the current one to the next day.
			AlarmScheduler.scheduleLicenseNotice(context);
			return;
		}

		if ("com.pelsavio.tmmssuite.LOCATION_SERVICE_CHECK".equals(intent.getAction())) {
        	Log.d(TAG, "schedule next check a month later");
        	// The next check is scheduled before the premium test, so the cycle continues even
        	// when no prompt is shown.
        	LocationHelper.scheduleLongGpsCheck();

        	boolean canCheckLocate = AntitheftState.isPremiumActive();
        	Log.d(TAG, "ldp can check locate service:" + canCheckLocate);
        	if (canCheckLocate){
        	    boolean isProviderEnabled = LocationHelper.isAnyProviderEnabled();
        	    Log.d(TAG, "system location service enabled: " + isProviderEnabled);
        	    if (!isProviderEnabled) {
        	    	Log.d(TAG, "show ldp location service enable notification");
        	    	LocationHelper.openLocationAlert();
        	    }
        	}
            return;
        }

        this.context = context;

		// When a pattern update is started, the product check waits 300,000 ms (5 minutes);
		// otherwise it is posted at once.
		if (UpdatePatternService.checkPatternUpdate(context)) {
			context.startService(new Intent(context, UpdatePatternService.class));
			handler.postDelayed(checkRunnable, 5 * 60 * 1000);
		} else {
			handler.post(checkRunnable);
		}

		// schedule license sync
		LicenseSyncScheduler.syncLicenseWeekly(context);

		DeviceCondition deviceCondition = new DeviceCondition(this.context);
		// An unmet device condition passes nextDay true, which both draws a new random time and
		// forces the next update check to tomorrow.
		if (deviceCondition.isSatisfied()) {
			AlarmScheduler.scheduleUpdateCheck(context, false);
		} else {
			AlarmScheduler.scheduleUpdateCheck(context, true);
		}
	}


}
