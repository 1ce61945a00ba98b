/*
 * Account kinds whose ordinals are stored as strings; fromIndex turns any out-of-range number,
 * such as -1 or 3, into NONE.
 */
package com.pelsavio.tmmssuite.consumer.mup;

public enum AccountType {
	FA, PA, NONE;

	public static AccountType fromIndex(int index) {
		AccountType accountTypes[] = AccountType.values();
		return index < 0 || index >= accountTypes.length ? NONE : accountTypes[index];
	}
}
