package com.pelsavio.tmmssuite.consumer.login.ui;

import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Last first-run page. Continue accepts the EULA and opens the main screen; the activation-key
 * link accepts the EULA and opens the key input page.
 */
public class ActivatePremiumActivity extends TrackedActivity {

	PreferenceHelper settings;
	NetworkJobManager jobManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate_premium);

		settings = PreferenceHelper.getInstance(getApplicationContext());
		jobManager = NetworkJobManager.getInstance(getApplicationContext());

		findViewById(R.id.btn_activate_premium_continue).setOnClickListener(
				new ActivatePremiumContinueListener(this));
		findViewById(R.id.tv_activate_premium_input_ak).setOnClickListener(
				new ActivatePremiumInputAKListener(this));
	}
}
