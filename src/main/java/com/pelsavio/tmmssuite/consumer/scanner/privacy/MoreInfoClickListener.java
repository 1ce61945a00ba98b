package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;

/**
 * Opens the online help page about privacy scan results.
 */
class MoreInfoClickListener implements View.OnClickListener {
	final PrivacyAppDetailActivity activity;

	MoreInfoClickListener(PrivacyAppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = IkbUrlBuilder.buildLocalizedUrl(activity, "Scan", "Scan1");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
