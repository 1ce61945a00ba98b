/*
 * Click handler on the anti-theft login screen that records which entry point was used, saves an
 * end-to-end tracking step and opens the Login screen.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class LoginClickListener implements View.OnClickListener {
	final Login4AntiThief thief;

	LoginClickListener(Login4AntiThief a) {
		thief = a;
	}

	@Override
	public void onClick(View v) {
		// A fromSource of 1 is tracked as fromEnableLdpNtn; every other value, 0 included, is
		// tracked as fromLdpIntro.
		if (thief.fromSource == 1)
			AccountTracker.trackTriggerEvent(thief, "fromEnableLdpNtn");
		else
			AccountTracker.trackTriggerEvent(thief, "fromLdpIntro");
		E2ETracker.saveStep('D');
		Intent intent = new Intent(thief, Login.class);
		intent.putExtra("from_page", 102);
		thief.startActivity(intent);
	}
}
