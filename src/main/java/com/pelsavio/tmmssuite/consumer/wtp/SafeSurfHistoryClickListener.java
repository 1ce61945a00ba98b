/*
 * Opens WtpHistoryActivity from the history fragment with the extra WtpHistoryType set to 0, the
 * counterpart of the parental control history listener's 1.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Intent;
import android.view.View;

class SafeSurfHistoryClickListener implements View.OnClickListener
{

	final WtpHistoryFragment fragment;

	SafeSurfHistoryClickListener(final WtpHistoryFragment f)
	{
		this.fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), WtpHistoryActivity.class);
		intent.putExtra("WtpHistoryType", 0);
		fragment.startActivity(intent);
	}

}
