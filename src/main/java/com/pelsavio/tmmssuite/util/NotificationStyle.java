package com.pelsavio.tmmssuite.util;

import android.app.Notification;

/**
 * Look of a notification posted through NotificationHelper.applyStyle: the priority it gets.
 */
public enum NotificationStyle {
    INFO(Notification.PRIORITY_DEFAULT),
    NOTIFICATION(Notification.PRIORITY_LOW),
    CAUTION(Notification.PRIORITY_HIGH);

    public final int priority;

    NotificationStyle(int priority) {
        this.priority = priority;
    }
}
