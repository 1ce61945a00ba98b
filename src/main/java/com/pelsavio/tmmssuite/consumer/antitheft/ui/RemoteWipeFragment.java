package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

/**
 * Remote wipe tab: full or partial wipe. Choosing partial wipe asks for the password when
 * password protection is on.
 */
public class RemoteWipeFragment extends SherlockFragment {

	CheckBox fullWipeCheckBox;
	CheckBox partialWipeCheckBox;
	boolean uninstallMode = false;
	WtpSettings settings;
	final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.antitheft_remote_wipe, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		settings = WtpSettings.getInstance();
		uninstallMode = getActivity().getIntent().getBooleanExtra("uninstall", false);
		View view = getView();
		fullWipeCheckBox = (CheckBox) view.findViewById(R.id.cb_full_wipe);
		partialWipeCheckBox = (CheckBox) view.findViewById(R.id.cb_partial_wipe);
		FullWipeClickListener fullListener = new FullWipeClickListener(this);
		view.findViewById(R.id.ly_full_wipe).setOnClickListener(fullListener);
		fullWipeCheckBox.setOnClickListener(fullListener);
		PartialWipeClickListener partialListener = new PartialWipeClickListener(this);
		view.findViewById(R.id.ly_partial_wipe).setOnClickListener(partialListener);
		partialWipeCheckBox.setOnClickListener(partialListener);
		refreshView();
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.post(new RemoteWipeRunnable(this));
	}

	final void refreshView() {
		if (fullWipeCheckBox == null || getActivity() == null)
			return;
		boolean partial = DataCleaner.isPartialWipe(getActivity());
		partialWipeCheckBox.setChecked(partial);
		fullWipeCheckBox.setChecked(!partial);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 2)
			return;
		// 100 means the password check passed
		if (resultCode == 100) {
			DataCleaner.setPartialWipe(getActivity());
			AnalyticsTracker.trackEvent(getActivity().getApplicationContext(),
					AnalyticsTracker.CATEGORY_SETTING, getActivity().getClass().getSimpleName(),
					"PartialRemoteWipe", 1);
		} else {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.remote_wipe_popup_title)
					.setMessage(R.string.remote_wipe_popup_desc)
					.setPositiveButton(R.string.ok, new RemoteWipeDismissListener(this))
					.show();
		}
		handler.postDelayed(new RemoteWipeRunnable(this), 400L);
	}
}
