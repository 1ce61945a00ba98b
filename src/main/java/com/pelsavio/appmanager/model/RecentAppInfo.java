/*
 * Extends AppInfo with a last-used timestamp and derives a usage bucket from it. The bucket is
 * recomputed against the current clock on every getUsage or toString call, so the same object can
 * move from Often to Sometimes as time passes.
 */
package com.pelsavio.appmanager.model;

import android.content.pm.ApplicationInfo;

import com.pelsavio.tmmssuite.util.NotificationHelper;

public class RecentAppInfo extends AppInfo{
	private long lastUsedTime;	
	private UsageFrequency usage;
	
	private UsageFrequency computeUsage(final long lastUsedTime) {
		// Zero or negative means no recorded use, which maps to Never.
		if (lastUsedTime <= 0) {
			return UsageFrequency.Never;
		} else {
			// A last use ten days ago falls between the 7-day and 30-day limits and gives
			// Sometimes. A time in the future gives a negative difference and Often.
			long diffMillis = System.currentTimeMillis() - lastUsedTime;

			if (diffMillis >= 2592000000L) { // 30 days
				return UsageFrequency.Rarely;
			} else if (diffMillis >= 604800000L) { // 7 days
				return UsageFrequency.Sometimes;
			} else {
				return UsageFrequency.Often;
			}
		}
	}

	public void setLastUsedTime(long lastUsedTime) {
		this.lastUsedTime = lastUsedTime;
	}

	public long getLastUsedTime() {
		return lastUsedTime;
	}

	public UsageFrequency getUsage() {
		usage = computeUsage(lastUsedTime);
		
		return usage;
	}

	/**
	 * Installed for the current user. A package kept on the device only for other users (listed
	 * through GET_UNINSTALLED_PACKAGES) is not.
	 */
	public boolean isSingleUser() {
		return (flags & ApplicationInfo.FLAG_INSTALLED) != 0;
	}

	@Override 
	public String toString() {		
		usage = computeUsage(lastUsedTime);
		
		return super.toString() +
			", recentlyUsedTime:" + NotificationHelper.formatDateTime(lastUsedTime) + 
			", freq:" + usage.toString();	
	}
}
