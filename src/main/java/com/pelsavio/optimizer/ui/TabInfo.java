/*
 * Fixed description of one pager tab: its title, the fragment class to instantiate and that
 * fragment's arguments.
 */
package com.pelsavio.optimizer.ui;

import android.os.Bundle;

final class TabInfo {
	final String title;
	final Class fragmentClass;
	final Bundle arguments;

	TabInfo(String title, Class fragmentClass, Bundle arguments) {
		this.title = title;
		this.fragmentClass = fragmentClass;
		this.arguments = arguments;
	}
}
