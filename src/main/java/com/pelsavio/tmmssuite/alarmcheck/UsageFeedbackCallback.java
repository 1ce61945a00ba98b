/*
 * Handles the result of the usage feedback send. On success it stores the midnight captured in
 * sendUsageFeedback as the last-feedback time, so the next day count starts from that day. On
 * failure it logs the code and keeps the old time, so the next alarm resends covering more days.
 */
package com.pelsavio.tmmssuite.alarmcheck;

import android.util.Log;

import com.pelsavio.mpa.feedback.FeedbackOptions;
import com.pelsavio.mpa.feedback.FeedbackResult;
import com.pelsavio.tmmssuite.consumer.SharedPrefsHolder;

import java.util.Calendar;

class UsageFeedbackCallback implements FeedbackOptions {
    final AlarmBroadcastReceiver receiver;
    final SharedPrefsHolder appSettings;
    final Calendar calendar;
    
    UsageFeedbackCallback(AlarmBroadcastReceiver receiver, SharedPrefsHolder appSettings,
            Calendar calendar) {
        this.receiver = receiver;
        this.appSettings = appSettings;
        this.calendar = calendar;
    }
    
    @Override
    public void onFeedbackResult(FeedbackResult arg0) {
        if (arg0.success) {
            appSettings.put(SharedPrefsHolder.lastFeedbackKey, Long.valueOf(calendar.getTimeInMillis()));
        } else {
            Log.e(AlarmBroadcastReceiver.class.getSimpleName(), "feedback failed," +
                    " code: " + arg0.code);
        }
    }
}
