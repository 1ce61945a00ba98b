package com.pelsavio.tmmssuite.util;

/**
 * Notification types handled by NotificationController.
 */
public enum NotificationType {
	/**
	 * toNotificationType maps 1..7 onto PROTECTED through OTHERS and anything else onto NONE.
	 */
	NONE, 
	PROTECTED, 
	EXPIRES, 
	EXPIRED, 
	SCANNOTHREAT, 
	ONDEMAINSCAN,
	UPDATE,
	OTHERS
}
