/*
 * Eagerly created single store whose counts go into the "checked_call" table, with recording and
 * queries inherited from HourlyCountStore.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

public class CheckedCallStore extends HourlyCountStore {
	
	private static CheckedCallStore instance = new CheckedCallStore();
	public static synchronized CheckedCallStore getInstance() {
		return instance;
	}
	@Override
	protected String getTableName() {
		return "checked_call";
	}

}
