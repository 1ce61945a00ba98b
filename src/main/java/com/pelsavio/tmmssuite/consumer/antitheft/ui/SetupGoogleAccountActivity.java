package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.accounts.AccountManager;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Asks the user to add a Google account (needed for push commands); closes itself once one exists.
 */
public class SetupGoogleAccountActivity extends TrackedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antitheft_setup_google_account);
		findViewById(R.id.btn_add_google_account).setOnClickListener(new AddAccountClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AccountManager.get(this).getAccountsByType("com.google").length > 0)
			finish();
	}
}
