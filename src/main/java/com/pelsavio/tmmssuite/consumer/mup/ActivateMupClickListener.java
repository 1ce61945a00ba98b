/*
 * Activate button handler: it launches the MUP launcher named by a string resource, falls back to
 * the install prompt when that app has no launch intent, and then closes the prompt.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

class ActivateMupClickListener implements View.OnClickListener {

	final PromptActivateMUActivity activity;
	ActivateMupClickListener (PromptActivateMUActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String packageName = activity.getResources().getString(R.string.mup_launcher_pkgname);
		//retrieve the MUP Launcher Intent
		PackageManager pm = activity.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if (intent == null) {
			//This will happen only when MUP Launcher is uninstalled.
			Logger.warn("MUPLauncher uninstalled");
			intent = new Intent(activity,PromptInstallMUActivity.class);
		}
		activity.startActivity(intent);
		// Finishing after either start keeps the prompt off the back stack.
		activity.finish();
	}

}
