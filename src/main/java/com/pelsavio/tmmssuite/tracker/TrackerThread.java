/*
 * Runs forever, taking queued tasks from AnalyticsTracker.pendingTasks one at a time and running
 * each on this thread; an interrupt is logged and the loop keeps waiting.
 */
package com.pelsavio.tmmssuite.tracker;

import android.util.Log;

/**
 * The worker thread which runs the queued tracker tasks.
 */
class TrackerThread extends Thread {

    TrackerThread() {

        super("TrackerThread");
    }

    @Override
    public void run() {

        while (true) {
            try {
                AnalyticsTracker.pendingTasks.take().run();
            } catch (InterruptedException e) {
                Log.i(AnalyticsTracker.TAG, e.toString());
            }
        }
    }
}
