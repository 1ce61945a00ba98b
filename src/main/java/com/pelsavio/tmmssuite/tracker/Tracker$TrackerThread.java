package com.pelsavio.tmmssuite.tracker;

import android.util.Log;

/**
 * google analytics tracker thread
 * 
 */
class Tracker$TrackerThread extends Thread {
	final Tracker outer;

	Tracker$TrackerThread(Tracker tracker) {
		super("TrackerThread");
		outer = tracker;
	}

	/**
	 * Runs queued tasks one at a time, forever. An interrupt while waiting is logged and waiting
	 * resumes.
	 */
	public void run() {
		while (true) {
			try {
				Runnable task = (Runnable) outer.trackerQueue.take();
				task.run();
			} catch (InterruptedException e) {
				Log.i(Tracker.LOG_TAG, e.toString());
			} catch (RuntimeException e) {
				Log.e(Tracker.LOG_TAG, e.toString(), e);
			}
		}
	}
}
