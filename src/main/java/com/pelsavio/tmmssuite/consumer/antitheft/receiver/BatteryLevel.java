package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

/**
 * The battery levels at which the device's location is uploaded.
 */
enum BatteryLevel {
	TWENTY_PERCENT, TEN_PERCENT, FIVE_PERCENT
}
