/*
 * Orders AppStatusInfo objects with no direction setting. Entries whose isExternal flag is set
 * come first, with the largest data size first among them. The rest follow by name under the
 * default-locale Collator.
 */
package com.pelsavio.appmanager.model;

import java.text.Collator;
import java.util.Comparator;

public final class AppStatusComparator implements Comparator {
	public int compareStatus(AppStatusInfo app1, AppStatusInfo app2) {
		int compare;

		if (app1.isExternal && app2.isExternal) {
			long data1 = app1.getDataSize();
			long data2 = app2.getDataSize();

			// The arguments are swapped, so an entry with a data size of 500 sorts ahead of one
			// with 100.
			compare = Long.compare(data2, data1);
		} else {
			if (app1.isExternal) {
				compare = -1;
			} else if (app2.isExternal) {
				compare = 1;
			} else {
				Collator collator = Collator.getInstance();

				String name1 = app1.getAppName();
				String name2 = app2.getAppName();
				compare = collator.compare(name1, name2);
			}
		}

		return compare;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareStatus((AppStatusInfo) o1, (AppStatusInfo) o2);
	}
}
