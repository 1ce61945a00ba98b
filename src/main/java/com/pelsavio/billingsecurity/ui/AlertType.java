/*
 * Lists the screens BillingAlertActivity can be in, with EMPTY meaning none is shown.
 */
package com.pelsavio.billingsecurity.ui;

public enum AlertType {
	AlertFake,
	AlertNet,
	FakeUninstalled,
	EMPTY,
}
