package com.pelsavio.tmmssuite.consumer.wtp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.client.WtpDbHelper;

/**
 * History page of WtpMainActivity: one entry per protection, each opening WtpHistoryActivity and
 * showing how many sites it blocked.
 */
public class WtpHistoryFragment extends SherlockFragment
{
	private TextView safeSurfCount;
	private TextView parentalControlCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.wtp_history_fragment, container, false);
		view.findViewById(R.id.rl_ss_history).setOnClickListener(new SafeSurfHistoryClickListener(this));
		view.findViewById(R.id.rl_pc_history).setOnClickListener(new ParentalControlHistoryClickListener(this));
		safeSurfCount = (TextView) view.findViewById(R.id.ss_history_count);
		parentalControlCount = (TextView) view.findViewById(R.id.pc_history_count);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		safeSurfCount.setText(String.format(getString(R.string.wtp_block_count),
				WtpDbHelper.getLogCount(getActivity(), 0)));
		parentalControlCount.setText(String.format(getString(R.string.wtp_block_count),
				WtpDbHelper.getLogCount(getActivity(), 1)));
	}
}
