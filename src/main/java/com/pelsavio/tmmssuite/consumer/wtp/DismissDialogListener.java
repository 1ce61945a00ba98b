/*
 * Dialog button listener that just dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final WtpMainActivity activity;

	DismissDialogListener(final WtpMainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
