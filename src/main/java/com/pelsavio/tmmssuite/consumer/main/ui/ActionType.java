package com.pelsavio.tmmssuite.consumer.main.ui;

/**
 * Kinds of row in the dashboard's required-action drop-down. DropDownView keys its rows by the
 * ordinal, so each kind has at most one row.
 */
public enum ActionType {
    ACCESSIBILITY,
    USAGE_ACCESS,
    PERMISSION,
    EXTEND_PROTECTION,
    CLEAR_THREAT,
    CLEAR_PRIVACY,
    ENABLE_THREAT_RTSCAN,
    ENABLE_PRIVACY_RTSCAN
}
