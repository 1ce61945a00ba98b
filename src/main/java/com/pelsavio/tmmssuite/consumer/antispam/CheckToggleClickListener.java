package com.pelsavio.tmmssuite.consumer.antispam;

import android.view.View;

import com.pelsavio.tmmssuite.settings2.AppPreferences;

class CheckToggleClickListener implements View.OnClickListener {

	final BWListActivity activity;

	CheckToggleClickListener(BWListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does nothing until an import choice has set sharedPermissionName. The mark is set right
		// after the request, so the next click opens the granted list.
		if (activity.sharedPermissionName != null) {
			if(AppPreferences.isPermissionGranted(activity.sharedPermissionName)){
				activity.showPermissionTutorial(activity.sharedPermissionName);
			}else{
				activity.requestPermission(activity.sharedPermissionName);
				AppPreferences
				.markPermissionGranted(activity.sharedPermissionName);
			}
		}
	}
}
