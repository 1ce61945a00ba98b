package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.pelsavio.tmmssuite.antimalware.db.AntiMalwareDb;
import com.pelsavio.tmmssuite.antimalware.db.ApprovalDatabase;
import com.pelsavio.tmmssuite.antimalware.mars.MarsDatabase;
import com.pelsavio.tmmssuite.antimalware.ui.InfoSource;

/**
 * Approves the shown app or package (its risk level drops to 0), or, when opened from the
 * approve list, removes its approval and restores its rating. Closes the screen either way.
 */
class ApproveClickListener implements View.OnClickListener {
	final PrivacyAppDetailActivity activity;

	ApproveClickListener(PrivacyAppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MarsDatabase mars = MarsDatabase.getInstance(activity.getApplicationContext());
		if (activity.fromApproveList) {
			AntiMalwareDb.getInstance(activity).getWritableDatabase().delete(
					AntiMalwareDb.TABLE_APPROVED, "fileLocate = ?", new String[] {activity.filePath});
			mars.updateRiskLevel(activity.filePath, activity.rating);
		} else {
			String name = activity.appInfo.appLabel;
			ApprovalDatabase approvals = ApprovalDatabase.getInstance(activity);
			if (activity.appInfo.source == InfoSource.APP) {
				PackageInfo info;
				try {
					info = activity.getPackageManager().getPackageInfo(activity.packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					// The app is gone: nothing left to approve.
					activity.finish();
					return;
				}
				approvals.addApprovedApp(activity.packageName, info.versionCode, info.versionName,
						name, activity.filePath, activity.leakBits, activity.rating);
			} else {
				approvals.addApprovedPackage(activity.packageName, name, activity.filePath,
						activity.leakBits, activity.rating);
			}
			mars.updateRiskLevel(activity.filePath, 0);
		}
		activity.finish();
	}
}
