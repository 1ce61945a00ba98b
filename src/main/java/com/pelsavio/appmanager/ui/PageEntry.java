/*
 * Describes one pager page: the title shown for it, plus the fragment class and argument bundle
 * used to create it.
 */
package com.pelsavio.appmanager.ui;

import android.os.Bundle;

final class PageEntry
{
	public final String title;
	public final Class fragmentClass;
	public final Bundle arguments;

	public PageEntry(final String title, final Class fragmentClass, final Bundle arguments)
	{
		this.title = title;
		this.fragmentClass = fragmentClass;
		this.arguments = arguments;
	}
}
