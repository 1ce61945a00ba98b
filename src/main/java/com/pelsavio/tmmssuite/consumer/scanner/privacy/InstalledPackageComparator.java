package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.content.pm.PackageManager;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders package names by their app labels, ignoring case. A package whose label cannot be read
 * is ordered by its name.
 */
class InstalledPackageComparator implements Comparator<String> {
	final PrivacyAddInstalledApprovalActivity activity;
	private final Map<String, String> labels = new HashMap<String, String>();

	InstalledPackageComparator(PrivacyAddInstalledApprovalActivity activity) {
		this.activity = activity;
	}

	private String label(String packageName) {
		String label = labels.get(packageName);
		if (label == null) {
			PackageManager pm = activity.getPackageManager();
			try {
				label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
			} catch (PackageManager.NameNotFoundException e) {
				label = packageName;
			}
			labels.put(packageName, label);
		}
		return label;
	}

	@Override
	public int compare(String lhs, String rhs) {
		return label(lhs).compareToIgnoreCase(label(rhs));
	}
}
