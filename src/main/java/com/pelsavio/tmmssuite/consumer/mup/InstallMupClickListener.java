package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

class InstallMupClickListener implements View.OnClickListener {

	final PromptInstallMUActivity activity;
	InstallMupClickListener (PromptInstallMUActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String packageName = activity.getResources().getString(R.string.mup_launcher_pkgname);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		// With a fixed package, startActivity throws ActivityNotFoundException when the store app
		// is absent.
		intent.setPackage("com.android.vending");
		activity.startActivity(intent);
	}

}
