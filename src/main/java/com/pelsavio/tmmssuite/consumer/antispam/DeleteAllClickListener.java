/*
 * When the confirm button of a dialog is clicked, starts a DeleteAllTask that clears the whole
 * list of the activity.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;

class DeleteAllClickListener implements DialogInterface.OnClickListener {

	final BWListActivity activity;

	DeleteAllClickListener(BWListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteAllTask(activity).execute();
	}
}
