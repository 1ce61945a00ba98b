package com.pelsavio.tmmssuite.consumer.antispam;

/**
 * The checked-call counts under another name: getInstance is CheckedCallStore's one instance.
 */
public class CallRecordStore {
	public static CheckedCallStore getInstance() {
		return CheckedCallStore.getInstance();
	}
}
