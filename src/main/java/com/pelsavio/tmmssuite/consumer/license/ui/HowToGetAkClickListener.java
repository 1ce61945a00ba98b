package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the page that explains how to get an activation key.
 */
class HowToGetAkClickListener implements View.OnClickListener {
	final InputAKActivity activity;

	HowToGetAkClickListener(InputAKActivity inputAKActivity) {
		activity = inputAKActivity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, HowToGetAKActivity.class));
	}
}
