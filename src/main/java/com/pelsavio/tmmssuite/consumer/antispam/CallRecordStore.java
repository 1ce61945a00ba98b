package com.pelsavio.tmmssuite.consumer.antispam;

/**
 * The blocked-call counts under another name: getInstance is BlockCallSettings' one instance.
 */
public class CallRecordStore {
	public static BlockCallSettings getInstance() {
		return BlockCallSettings.getInstance();
	}
}
