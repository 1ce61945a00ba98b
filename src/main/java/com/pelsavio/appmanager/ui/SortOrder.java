package com.pelsavio.appmanager.ui;

/**
 * Freq has no branch in AppListAdapter2.sortItems, so selecting it leaves the order unchanged.
 */
public enum SortOrder
{
	Size, Date, Name, Freq;
}
