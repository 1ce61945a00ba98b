/*
 * Buckets that RecentAppInfo.computeUsage assigns from the time since last use.
 */
package com.pelsavio.appmanager.model;

public enum UsageFrequency {
	Never,
	Rarely,
	Sometimes,
	Often;
}
