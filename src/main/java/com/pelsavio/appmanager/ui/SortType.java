package com.pelsavio.appmanager.ui;

/**
 * Sort orders of the app manager pages, picked from the sort menu (see AppManagerBaseFragment).
 * Same constants, in the same order, as SortOrder.
 */
public enum SortType
{
	Size, Date, Name, Freq;
}
