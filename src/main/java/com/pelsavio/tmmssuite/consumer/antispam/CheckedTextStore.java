/*
 * Eagerly created single store whose counts go into the "checked_text" table, with recording and
 * queries inherited from HourlyCountStore.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

public class CheckedTextStore extends HourlyCountStore {
	
	private static CheckedTextStore instance = new CheckedTextStore();
	public static synchronized CheckedTextStore getInstance() {
		return instance;
	}
	@Override
	protected String getTableName() {
		return "checked_text";
	}

}
