/*
 * Clears every log of the activity's history type off the UI thread, then refreshes the list and
 * menu and shows a "deleted" toast.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

class DeleteAllLogsTask extends AsyncTask<Void, Void, Void>
{
	final WtpHistoryActivity activity;

	DeleteAllLogsTask(final WtpHistoryActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Runs on a worker thread; deleteAllLogs picks log type 0 or 1 from the activity's
		// historyType.
		activity.adapter.deleteAllLogs();
		return null;
	}

	@Override
	@SuppressLint("NewApi")
    protected void onPostExecute(Void result) {
		// Dismisses the progress dialog shown by the caller, then reloads the list and the options menu.
		activity.dismissDialog(WtpListActivity.DIALOG_PROGRESS);
		activity.adapter.requeryCursor();
		activity.invalidateOptionsMenu();
		Toast.makeText(activity.getApplicationContext(), R.string.deleted, Toast.LENGTH_SHORT)
				.show();
	}

}
