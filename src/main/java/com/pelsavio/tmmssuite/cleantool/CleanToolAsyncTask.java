package com.pelsavio.tmmssuite.cleantool;

import android.os.AsyncTask;

/**
 * Winds up a stopped clean-tool task off the calling thread: runs its finish() in the background.
 */
class CleanToolAsyncTask extends AsyncTask<Void, Void, Void> {
	private final CleanToolBaseTask task;

	CleanToolAsyncTask(CleanToolBaseTask task) {
		this.task = task;
	}

	@Override
	protected Void doInBackground(Void... params) {
		task.finish();
		return null;
	}
}
