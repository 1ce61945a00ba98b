/*
 * Orders ApkInfo objects by file size in bytes, ascending or descending per the constructor flag,
 * using NotificationHelper.compare on the two sizes.
 */
package com.pelsavio.appmanager.model;

import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.Comparator;

public final class ApkSizeComparator implements Comparator {
	private int direction = 1; // -1:desc, 1:asc

	public ApkSizeComparator(boolean asc) {
		this.direction = (asc == true ? 1 : -1);
	}

	public int compareApkSizes(ApkInfo app1, ApkInfo app2) {
		long size1 = app1.getApkSize();
		long size2 = app2.getApkSize();

		// Multiplying by direction (1 or -1) reverses the order for descending without a second
		// code path.
		return NotificationHelper.compare(size1, size2) * direction;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareApkSizes((ApkInfo) o1, (ApkInfo) o2);
	}
}
