/*
 * A no-argument callback whose execute method runs one action and returns nothing.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

public interface ActionCallback {
	void execute();
}
