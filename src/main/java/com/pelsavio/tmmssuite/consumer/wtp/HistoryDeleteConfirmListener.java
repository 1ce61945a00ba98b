package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;

class HistoryDeleteConfirmListener implements DialogInterface.OnClickListener
{

	final WtpHistoryActivity activity;

	HistoryDeleteConfirmListener(final WtpHistoryActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Shows the progress dialog first; DeleteAllLogsTask dismisses that same dialog when it finishes.
		activity.showDialog(WtpListActivity.DIALOG_PROGRESS);
		new DeleteAllLogsTask(activity).execute();
	}

}
