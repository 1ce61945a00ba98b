/*
 * Orders ApkInfo objects by their stored file time, ascending or descending per the constructor
 * flag; compare casts both arguments to ApkInfo.
 */
package com.pelsavio.appmanager.model;

import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.Comparator;

public final class ApkTimeComparator implements Comparator {
	private int direction = 1; // -1:desc, 1:asc

	public ApkTimeComparator(boolean asc) {
		this.direction = (asc == true ? 1 : -1);
	}

	public int compareApkTimes(ApkInfo app1, ApkInfo app2) {
		long time1 = app1.getApkTime();
		long time2 = app2.getApkTime();

		// direction is 1 for ascending and -1 for descending, so the sign of the result flips for
		// descending.
		return NotificationHelper.compare(time1, time2) * direction;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareApkTimes((ApkInfo) o1, (ApkInfo) o2);
	}
}
