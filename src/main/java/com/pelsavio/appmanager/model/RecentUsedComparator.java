/*
 * Orders RecentAppInfo objects by last-used time, ascending or descending, with system apps (per
 * isSystemApp) placed ahead of non-system apps in both directions.
 */
package com.pelsavio.appmanager.model;

import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.Comparator;

public final class RecentUsedComparator implements Comparator {
	private int direction = 1; // -1:desc, 1:asc

	public RecentUsedComparator(boolean asc) {
		this.direction = (asc == true ? 1 : -1);
	}

	public int compareLastUsed(RecentAppInfo app1, RecentAppInfo app2) {
		int compare;

		long lastUsed1 = app1.getLastUsedTime();
		long lastUsed2 = app2.getLastUsedTime();

		if (!app1.isSystemApp() && app2.isSystemApp()) {
			compare = 1;
		} else if (!app2.isSystemApp() && app1.isSystemApp()) {
			compare = -1;
		} else {
			// Reached only when both apps fall in the same system/non-system group, so direction
			// changes the order only inside each group.
			compare = NotificationHelper.compare(lastUsed1, lastUsed2) * direction;
		}
		return compare;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareLastUsed((RecentAppInfo) o1, (RecentAppInfo) o2);
	}
}
