/*
 * Dialog button listener whose click does nothing, so the dialog simply closes through the default
 * button handling.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;

class HistoryDialogCancelListener implements DialogInterface.OnClickListener
{

	final WtpHistoryActivity activity;

	HistoryDialogCancelListener(final WtpHistoryActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}

}
