/*
 * Keeps one shared TimestampCountStore instance, returned by getInstance, whose records live in
 * the "block_text" table.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

public class BlockTextSettings extends TimestampCountStore {

	// Singleton
	private static BlockTextSettings instance = new BlockTextSettings();

	public synchronized static BlockTextSettings getInstance() {
		return instance;
	}
	
	@Override
	protected String getTableName() {
		return "block_text";
	}
}
