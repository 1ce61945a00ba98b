package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.TmmsSuiteConsumerApplication;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.Date;

/**
 * Two check boxes that must both be checked before Continue is enabled. Continue opens the
 * activation page (or, in compat mode, proceeds to the main screen itself).
 */
public class EulaCheckPage extends TrackedActivity {

	static final String LOG_TAG = LogTag.tagFor(EulaCheckPage.class);

	CheckBox firstCheckBox;
	CheckBox secondCheckBox;
	Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula_check_page);

		firstCheckBox = (CheckBox) findViewById(R.id.cb_eula_check_first);
		secondCheckBox = (CheckBox) findViewById(R.id.cb_eula_check_second);
		continueButton = (Button) findViewById(R.id.btn_eula_check_continue);

		// Each listener checks the other box, so it goes on the box it does not read.
		firstCheckBox.setOnCheckedChangeListener(new EulaCheckPageSecondCheckListener(this));
		secondCheckBox.setOnCheckedChangeListener(new EulaCheckPageFirstCheckListener(this));
		continueButton.setOnClickListener(new EulaCheckPageContinueClickListener(this));

		boolean bothChecked = firstCheckBox.isChecked() && secondCheckBox.isChecked();
		continueButton.setEnabled(bothChecked);
		continueButton.setTextColor(getResources().getColor(
				bothChecked ? R.color.charcoal : R.color.gray));
	}

	/**
	 * Compat mode only: accepts the EULA as the activation page would, then opens the main screen.
	 */
	final void proceed() {
		PreferenceHelper settings = PreferenceHelper.getInstance(getApplicationContext());
		if (!settings.getEulaAccepted()) {
			settings.setEulaAccepted(true);
			((TmmsSuiteConsumerApplication) getApplication()).startEulaJobs();
			NetworkJobManager.getInstance(getApplicationContext()).startFakeSignIn(true);
			if (AppPreferences.getInstallTime() == -1L) {
				AppPreferences.setInstallTime(Long.valueOf(new Date().getTime()));
			}
		}
		sendBroadcast(new Intent("com.tmmssuite.consumer.login.success"));
		startActivity(new Intent(this, TmmsSuiteComMainEntry.class));
		finish();
	}
}
