/*
 * Opens WtpHistoryActivity with the extra WtpHistoryType set to 1; the safe surfing history
 * listener opens the same screen with 0.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Intent;
import android.view.View;

class ParentalControlHistoryClickListener implements View.OnClickListener
{

	final WtpHistoryFragment fragment;

	ParentalControlHistoryClickListener(final WtpHistoryFragment f)
	{
		this.fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), WtpHistoryActivity.class);
		intent.putExtra("WtpHistoryType", 1);
		fragment.startActivity(intent);
	}

}
