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
		// Shows dialog 263 first; DeleteAllLogsTask dismisses that same id when it finishes.
		activity.showDialog(263);
		new DeleteAllLogsTask(activity).execute();
	}

}
