/*
 * Orders AppInfo objects by the value getCacheSize returns, after first separating system from
 * non-system apps as isSystemApp reports them.
 */
package com.pelsavio.appmanager.model;

import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.Comparator;

public final class AppCacheComparator implements Comparator {
	private int direction = 1; // -1:desc, 1:asc

	public AppCacheComparator(boolean asc) {
		this.direction = (asc == true ? 1 : -1);
	}

	public int compareCacheSizes(AppInfo app1, AppInfo app2) {
		int compare;
		long size1 = app1.getCacheSize();
		long size2 = app2.getCacheSize();

		// The system split ignores direction: a non-system app compares greater than a system app,
		// so system apps come first whether asc is true or false. Only pairs in the same group
		// reach the size comparison and the direction.
		if (!app1.isSystemApp() && app2.isSystemApp()) {
			compare = 1;
		} else if (!app2.isSystemApp() && app1.isSystemApp()) {
			compare = -1;
		} else {
			compare = NotificationHelper.compare(size1, size2) * direction;
		}

		return compare;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareCacheSizes((AppInfo) o1, (AppInfo) o2);
	}
}
