/*
 * Deletes the rows whose ids are in the activity's selectedIds set, one resolver call per id, off
 * the UI thread. It then dismisses dialog 263, ends action mode, reloads the list and shows the
 * count in a toast.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Background task - delete selected contacts in the list.
 */
class DeleteSelectedTask extends AsyncTask<Void, Void, Integer> {

	final BWListActivity activity;

	DeleteSelectedTask(BWListActivity activity) {
		this.activity = activity;
	}

	protected Integer deleteSelectedContacts(Void... params) {
		// Each id is appended to contentUri to address a single row, and one tracking event is
		// logged for each id.
		for (long id : activity.selectedIds) {
			activity.trackEvent(activity.getTrackingName(), "Deleted", 1);
			activity.getContentResolver().delete(
					ContentUris.withAppendedId(activity.contentUri, id), null,
					null);
		}
		// The reported count is the size of the selection, not the sum of the delete call results.
		return activity.selectedIds.size();
	}

	@SuppressLint("NewApi")
	protected void showDeleteResult(Integer deletedCount) {
		// Matches dialog 263 shown in onPreExecute.
		activity.dismissDialog(263);
		activity.finishActionMode();
		activity.reloadList();

		String string = activity.getString(R.string.contacts_deleted);
		String msg;
		msg = String.format(string, String.valueOf(deletedCount));
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return deleteSelectedContacts(params);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Integer result) {
		showDeleteResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(263);
	}
}
