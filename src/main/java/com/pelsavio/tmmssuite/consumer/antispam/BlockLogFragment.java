package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamContract.SmsMmsBlockHistory;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;

/**
 * The Log tab: how many calls and texts were blocked; each row opens its history.
 */
public class BlockLogFragment extends AntiSpamBaseFragment {

	private TextView callDesc, textDesc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.block_log_page, container, false);
		callDesc = (TextView) view.findViewById(R.id.tv_call_log_desc);
		textDesc = (TextView) view.findViewById(R.id.tv_text_log_desc);
		view.findViewById(R.id.rl_call_log).setOnClickListener(this);
		view.findViewById(R.id.rl_text_log).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	@Override
	public void onClick(View v) {
		Class history = v.getId() == R.id.rl_call_log ? RecordActivity.class : RecordActivity4SMS.class;
		startActivity(new Intent(getActivity(), history));
	}

	void updateView() {
		if (callDesc == null) {
			return;
		}
		callDesc.setText(String.valueOf(countRows(AntiSpamProvider.PHONE_URI)));
		textDesc.setText(String.valueOf(countRows(SmsMmsBlockHistory.CONTENT_URI)));
	}
}
