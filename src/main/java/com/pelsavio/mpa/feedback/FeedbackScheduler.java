package com.pelsavio.mpa.feedback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsavio.mpa.MpaBroadcastReceiver;
import com.pelsavio.mpa.MpaDebugFlags;
import com.pelsavio.mpa.MpaIntentService;
import com.pelsavio.mpa.MpaLog;

/**
 * Decides when queued feedback is uploaded: at the frequency alarm
 * ("com.pelsavio.mpa.ALARM_FEEDBACK"), when sent, and when a network comes back. The upload runs in
 * MpaIntentService ("data_feedback").
 */
public class FeedbackScheduler {

    private static final String TAG = MpaLog.getTag(FeedbackScheduler.class);
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static FeedbackScheduler instance;

    private Context context;
    private SharedPreferences prefs;

    private FeedbackScheduler(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("mpa_feedback_schedule", Context.MODE_PRIVATE);
    }

    public static synchronized FeedbackScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackScheduler(context);
        }
        return instance;
    }

    private long getPeriod() {
        switch (FeedbackService.getInstance(context).getFrequency()) {
            case Daily:
                return DAY;
            case Monthly:
                return 30 * DAY;
            default:
                return 7 * DAY;
        }
    }

    private PendingIntent alarmIntent() {
        Intent intent = new Intent("com.pelsavio.mpa.ALARM_FEEDBACK");
        intent.setClass(context, MpaBroadcastReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets the alarm one period after the last upload (or from now when there was none).
     */
    void schedule() {
        long last = prefs.getLong("last_feedback_time", 0);
        long now = System.currentTimeMillis();
        long next = (last == 0 || last > now) ? now + getPeriod() : Math.max(last + getPeriod(), now);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, next, alarmIntent());
    }

    void cancel() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent());
        prefs.edit().clear().commit();
    }

    private boolean isDue() {
        return System.currentTimeMillis() - prefs.getLong("last_feedback_time", 0) >= getPeriod();
    }

    void requestRun() {
        Intent intent = new Intent("data_feedback");
        intent.setClass(context, MpaIntentService.class);
        context.startService(intent);
    }

    /**
     * The clock moved, so the alarm is set again against the new time.
     */
    public void onTimeChanged() {
        schedule();
    }

    public void onFeedbackAlarm() {
        requestRun();
    }

    /**
     * Any network: upload only when the period has passed.
     */
    public void onNetworkConnected() {
        if (isDue() && FeedbackService.getInstance(context).hasPending()) {
            requestRun();
        }
    }

    /**
     * Wi-Fi: upload whatever is queued.
     */
    public void onWifiConnected() {
        if (FeedbackService.getInstance(context).hasPending()) {
            requestRun();
        }
    }

    public void onMediaMounted() {
        onNetworkConnected();
    }

    /**
     * Runs on MpaIntentService's thread. After a successful upload the next alarm counts from
     * now.
     */
    public void runFeedback() {
        if (MpaDebugFlags.debug) {
            Log.d(TAG, "runFeedback");
        }
        if (FeedbackService.getInstance(context).upload()) {
            prefs.edit().putLong("last_feedback_time", System.currentTimeMillis()).commit();
            schedule();
        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + getPeriod(), alarmIntent());
        }
    }
}
