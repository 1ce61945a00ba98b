/*
 * Per-row cache of the three history TextViews, filled in newView and read in bindView.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.widget.TextView;

class HistoryViewHolder
{

	final WtpHistoryActivity activity;
	TextView timeText;
	TextView typeText;
	TextView urlText;

	HistoryViewHolder(final WtpHistoryActivity activity)
	{
		super();
		this.activity = activity;
	}

}
