/*
 * Pairs a battery alert event code with the time it was last sent; a timestamp of 0 means never
 * sent.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

class BatteryAlertRecord {
	public String eventCode = null;
	public long timestamp = 0;
	
	final BatteryChangedReceiver owner;
	public BatteryAlertRecord(BatteryChangedReceiver owner, String code, long timestamp) {
		this.owner = owner;
		this.eventCode = code;
		this.timestamp = timestamp;
	}
}
