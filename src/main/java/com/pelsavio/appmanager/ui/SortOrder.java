package com.pelsavio.appmanager.ui;

/**
 * Freq has no branch in MoveableAppListAdapter.sortItems, so selecting it leaves the order unchanged.
 */
public enum SortOrder
{
	Size, Date, Name, Freq;
}
