/*
 * Imports every row of the import adapter's current cursor, using the shared ImportTask insert and
 * duplicate logic, and returns how many were inserted.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.database.Cursor;

import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;

class ImportAllTask extends ImportTask {
	final BWListImportActivity activity;

	ImportAllTask(BWListImportActivity activity) {
		super(activity);
		this.activity = activity;
	}

	protected Integer importAll(Void... params) {
		Cursor cursor = activity.listAdapter.getCursor();
		// Rewinds the cursor before the first row, because binding may have left it anywhere;
		// without this, moveToNext would skip rows.
		cursor.moveToPosition(-1);
		int importedCount = 0;
		while (cursor.moveToNext()) {
			PhoneNumber entry = activity.listAdapter.toItem(cursor);
			if (importEntry(entry)) {
				importedCount++;
			}
		}
		// Rows skipped as duplicates or failed inserts are not counted; for example 5 rows with 2
		// duplicates return 3.
		return importedCount;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return importAll();
	}
}
