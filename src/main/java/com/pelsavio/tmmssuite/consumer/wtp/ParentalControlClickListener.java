/*
 * Click listener for the parental control option page that only records the "WRS1" action through
 * ActionTrackUtil with the fragment's activity.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.util.ActionTrackUtil;

class ParentalControlClickListener implements View.OnClickListener
{

	final ParentalControlOptionFragment fragment;

	ParentalControlClickListener(final ParentalControlOptionFragment f)
	{
		fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		ActionTrackUtil.trackAction(fragment.getActivity(), "WRS1");
	}

}
