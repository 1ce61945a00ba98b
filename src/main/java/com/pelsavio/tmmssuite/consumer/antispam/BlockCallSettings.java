/*
 * Keeps one shared TimestampCountStore instance, returned by getInstance, whose records live in
 * the "block_call" table.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

public class BlockCallSettings extends TimestampCountStore {

	// Singleton
	private static BlockCallSettings instance = new BlockCallSettings();

	public synchronized static BlockCallSettings getInstance() {
		return instance;
	}
	
	@Override
	protected String getTableName() {
		return "block_call";
	}
}
