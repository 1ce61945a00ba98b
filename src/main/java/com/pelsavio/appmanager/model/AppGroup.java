/*
 * Describes one group of an expandable list: its title, how many children it holds, a timestamp,
 * an index and the View used as its header. The APK fragment reads getHeaderView to update each
 * group's expanded look.
 */
package com.pelsavio.appmanager.model;

import android.view.View;

public class AppGroup {
	private String title;
	private int childCount;
	private View headerView;
	private long timestamp;
	private int index;

	public View getHeaderView() {
		return headerView;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}
}
