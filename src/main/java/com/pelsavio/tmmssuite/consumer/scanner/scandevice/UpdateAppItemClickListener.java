package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the store page of the tapped app so the user can install its update.
 */
class UpdateAppItemClickListener implements AdapterView.OnItemClickListener {
	final UpdateAppResult activity;

	UpdateAppItemClickListener(UpdateAppResult activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VirusAppInfo app = (VirusAppInfo) parent.getItemAtPosition(position);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + app.getPackageName())));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
		}
	}
}
