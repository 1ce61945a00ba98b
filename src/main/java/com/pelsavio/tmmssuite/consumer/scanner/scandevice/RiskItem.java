package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

/**
 * One vulnerability entry of the detail screen: its name and the text after '@' (empty if none).
 */
class RiskItem {
	final String name;
	final String detail;

	RiskItem(String name, String detail) {
		this.name = name;
		this.detail = detail;
	}
}
