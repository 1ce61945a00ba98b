package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens ManualAddEmailAddress for the row's email. A placeholder email opens it in add mode.
 */
class EmailEditListener implements android.view.View.OnClickListener {
	final SecondEmailAdapter owner;
	private final String email;

	EmailEditListener(SecondEmailAdapter o, String email) {
		owner = o;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.owner, ManualAddEmailAddress.class);
		intent.putExtra("email_key", email);
		owner.owner.startActivity(intent);
	}
}
