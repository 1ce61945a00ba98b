package com.pelsavio.tmmssuite.util;

/**
 * States of the ongoing protection notification.
 */
public enum ProtectionState {
	/**
	 * SCANNING blocks showProtectionNotification, and posting the notification sets PROTECTED.
	 */
	NONE, 
	PROTECTED, 
	EXPIRES, 
	EXPIRED, 
	SCANNOTHREAT, 
	ONDEMAINSCAN, 
	SCANNING, 
	UPDATE,
	OTHERS
}
