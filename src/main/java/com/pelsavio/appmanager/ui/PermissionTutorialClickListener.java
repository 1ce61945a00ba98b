/*
 * Opens the permission tutorial screen with tutorial type 2, started from the APK fragment's
 * activity, when the view is clicked.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

class PermissionTutorialClickListener implements View.OnClickListener {
	final AppAPKFragment fragment;

	PermissionTutorialClickListener(AppAPKFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		PermissionTutorialActivity.startWithType(fragment.getActivity(),
				2);
	}

}
