/*
 * Orders ApkInfo objects by app name with the default-locale Collator, ascending or descending per
 * the constructor flag; objects of any other type fail the cast in compare.
 */
package com.pelsavio.appmanager.model;

import java.text.Collator;
import java.util.Comparator;

public final class ApkNameComparator implements Comparator {
	private int direction = 1; // -1:desc, 1:asc

	public ApkNameComparator(boolean asc) {
		this.direction = (asc == true ? 1 : -1);
	}

	public int compareApkNames(ApkInfo app1, ApkInfo app2) {
		int compare;
		Collator collator = Collator.getInstance();

		String name1 = app1.getAppName();
		String name2 = app2.getAppName();

		compare = collator.compare(name1, name2);

		// With direction -1 the sign flips: "Alpha" against "Beta" gives a negative value when
		// ascending and a positive one when descending.
		return compare * direction;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareApkNames((ApkInfo) o1, (ApkInfo) o2);
	}
}
