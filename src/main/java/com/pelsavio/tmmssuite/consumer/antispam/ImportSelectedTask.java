/*
 * Imports only the rows at the cursor positions in the activity's selectedItems, and returns how
 * many were inserted.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.database.Cursor;

import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;

class ImportSelectedTask extends ImportTask {

	final BWListImportActivity activity;

	ImportSelectedTask(BWListImportActivity activity) {
		super(activity);
		this.activity = activity;
	}

	protected Integer importSelected(Void... params) {
		int importedCount = 0;
		Cursor cursor = activity.listAdapter.getCursor();
		for (Integer position : activity.selectedItems) {
			// Each selected position is visited directly, so order follows the selectedItems
			// iteration order.
			cursor.moveToPosition(position);
			PhoneNumber entry = activity.listAdapter.toItem(cursor);
			if (importEntry(entry)) {
				importedCount++;
			}
		}
		// Duplicates and failed inserts are left out of the count.
		return importedCount;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return importSelected();
	}

}
