/*
 * Holds a volume's total and available size in bytes, as filled by getSpaceInfo.
 */
package com.pelsavio.appmanager.util;

public class StorageSpaceInfo {
	public long totalSize = 0;
	public long availableSize = 0;

	@Override
	public String toString() {
		return "totalSize: " + totalSize + ", availableSize: " + availableSize;
	}
}
