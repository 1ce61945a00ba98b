package com.pelsavio.tmmssuite.cleantool;

/**
 * Thrown when the device's root status cannot be told.
 */
public class RootCheckException extends Exception {

	public RootCheckException(Throwable cause) {
		super(cause);
	}
}
