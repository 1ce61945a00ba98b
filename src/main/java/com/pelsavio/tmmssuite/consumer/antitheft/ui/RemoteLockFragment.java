package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

/**
 * Remote lock tab: shows the message the lock screen displays, and opens EditLockMessage.
 */
public class RemoteLockFragment extends SherlockFragment {

	private TextView lockMessageText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.antitheft_remote_lock, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lockMessageText = (TextView) getView().findViewById(R.id.tv_lock_message);
		getView().findViewById(R.id.ll_edit_lock_message).setOnClickListener(
				new EditLockMessageClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		AppPreferences.init(getActivity());
		String message = AppPreferences.getMessage();
		if (message == null)
			message = getString(R.string.phone_lock_message);
		lockMessageText.setText(message);
	}
}
