/*
 * Deletes every row under the activity's contentUri off the UI thread. onPreExecute shows dialog
 * 263 and onPostExecute dismisses it, then ends action mode, reloads the list and shows a toast
 * with the deleted count.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Background task - delete all contacts from the list.
 */
class DeleteAllTask extends AsyncTask<Void, Void, Integer> {

	final BWListActivity activity;

	DeleteAllTask(BWListActivity activity) {
		this.activity = activity;
	}

	protected Integer deleteAllContacts(Void... params) {
		activity.trackEvent(activity.getTrackingName(), "Deleted", 1);
		// Null selection arguments delete every row; the resolver returns the number of rows
		// removed.
		return activity.getContentResolver().delete(activity.contentUri, null,
				null);
	}

	@SuppressLint("NewApi")
	protected void showDeleteResult(Integer deletedCount) {
		// Dismisses the same dialog id that onPreExecute shows, so the two ids must stay equal.
		activity.dismissDialog(263);
		activity.finishActionMode();
		activity.reloadList();
		String string = activity.getString(R.string.contacts_deleted);
		// The contacts_deleted string must contain one %s placeholder for the count.
		String msg = String.format(string, String.valueOf(deletedCount));
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return deleteAllContacts(params);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPostExecute(Integer result) {
		showDeleteResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(263);
	}
}
