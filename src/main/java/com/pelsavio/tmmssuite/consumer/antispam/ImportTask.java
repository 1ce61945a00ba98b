/*
 * Shared base for the import tasks. Subclasses produce the row count in doInBackground by calling
 * importEntry for each row. importEntry skips numbers whose normalized CheckNumber already exists
 * and inserts the rest into the activity's contentUri. When the task ends, it shows a toast if
 * anything was imported, sets RESULT_OK, refreshes the list and finishes the activity.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;
import com.pelsavio.tmmssuite.antispam.number.NumberChecker;
import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * Background task - import entries from some source into blacklist or
 * approvedlist.
 */
abstract class ImportTask extends AsyncTask {

	final BWListImportActivity activity;
	private ContentResolver resolver;
	/**
	 * One ContentValues is reused for every insert and cleared each time, so a task must not
	 * insert from several threads.
	 */
	private ContentValues values = new ContentValues();

	ImportTask(BWListImportActivity activity) {
		this.activity = activity;
		this.resolver = this.activity.getContentResolver();
	}

	protected void onImportFinished(Integer importedCount) {
		// A zero count, for example when every entry is a duplicate, shows no toast.
		if (importedCount > 0) {
			String str;
			// List type 201 selects the blocked-list message; any other value uses the
			// approved-list message.
			if (activity.blockListType == 201) {
				str = activity.getString(R.string.calltext_import_blocked);
			} else {
				str = activity.getString(R.string.calltext_import_approved);
			}
			Toast.makeText(activity, str,
					Toast.LENGTH_LONG).show();
		}
		// RESULT_OK is set even when nothing was imported.
		activity.setResult(Activity.RESULT_OK);
		activity.refreshList();
		activity.finish();
	}

	protected boolean importEntry(PhoneNumber entry) {
		// The number is normalized with NumberChecker, and the result is used both for the
		// duplicate check and as the stored CheckNumber.
		String checkNumber = NumberChecker.checkNumber(entry.number, 7);
		// An entry already present under the same CheckNumber is skipped and not counted.
		if (isNumberImported(checkNumber)) {
			return false;
		}

		values.clear();
		values.put("UserName", entry.displayName);
		values.put("UserNumber", entry.number);
		values.put("CheckNumber", checkNumber);
		Uri uri = resolver.insert(activity.contentUri, values);
		// A null Uri from insert means the row was not added.
		return uri != null;
	}

	protected boolean isNumberImported(String checkNum) {
		boolean ret = false;
		// Queries by CheckNumber, so numbers that normalize to the same value count as the same
		// entry.
		Cursor cursor = activity.getContentResolver().query(
				activity.contentUri, null, "CheckNumber=?",
				new String[] { checkNum }, null);
		if (cursor != null) {
			ret = cursor.getCount() > 0;
			cursor.close();
		} else {
			// When the query returns null, the entry is treated as new and the insert is still
			// tried.
			Logger.error("error happened when check checkNum");
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result must be the Integer count returned by the subclass's doInBackground.
		onImportFinished((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Dialog 101 is shown on the UI thread before the background import starts.
		activity.showDialog(101);
	}
}
