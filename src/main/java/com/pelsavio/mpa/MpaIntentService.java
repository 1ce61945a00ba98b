/*
 * Runs the two background jobs that MPA requests by intent: a data-collection task or a feedback
 * upload. As an IntentService, it handles intents one at a time on a worker thread. Intents with a
 * null action, or an action other than "data_collect" or "data_feedback", are ignored.
 */
package com.pelsavio.mpa;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mpa.datacollect.DataCollectionTask;
import com.pelsavio.mpa.feedback.FeedbackScheduler;

public class MpaIntentService extends IntentService {

    private static final String logTag = MpaLog.getTag(MpaIntentService.class);

    public MpaIntentService() {
        super(MpaIntentService.class.getSimpleName());
    }

    private void startDataCollectTask() {
        if (MpaDebugFlags.debug) {
            Log.d(logTag, "startDataCollect");
        }
        // Each "data_collect" intent builds and starts a new DataCollectionTask on the application
        // context.
        new DataCollectionTask(getApplicationContext()).start();
    }

    private void uploadFeedback() {
        FeedbackScheduler.getInstance(getApplicationContext()).runFeedback();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        if (intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        if (MpaDebugFlags.debug) {
            Log.d(logTag, "Action:" + action);
        }

        if ("data_collect".equals(action)) {
            startDataCollectTask();
        } else if ("data_feedback".equals(action)) {
            uploadFeedback();
        }
    }
}
