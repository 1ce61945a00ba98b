/*
 * Orders AppInfo objects by name with the default-locale Collator, placing system apps (per
 * isSystemApp) before non-system apps in both directions.
 */
package com.pelsavio.appmanager.model;

import java.text.Collator;
import java.util.Comparator;

public final class AppNameComparator implements Comparator {
	private int direction = 1; // -1:desc, 1:asc

	public AppNameComparator(boolean asc) {
		this.direction = (asc == true ? 1 : -1);
	}

	public int compareAppNames(AppInfo app1, AppInfo app2) {
		int compare;
		Collator collator = Collator.getInstance();

		String name1 = app1.getAppName();
		String name2 = app2.getAppName();
		// Only when both apps are system or both are non-system does the name comparison, and so
		// the direction, decide the order.
		if (!app1.isSystemApp() && app2.isSystemApp()) {
			compare = 1;
		} else if (!app2.isSystemApp() && app1.isSystemApp()) {
			compare = -1;
		} else {
			compare = collator.compare(name1, name2) * direction;
		}
		return compare;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareAppNames((AppInfo) o1, (AppInfo) o2);
	}
}
