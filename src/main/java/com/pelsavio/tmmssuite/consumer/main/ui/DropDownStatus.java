package com.pelsavio.tmmssuite.consumer.main.ui;

/**
 * Whether the required-action drop-down is open (SHOW) or closed (HIDE).
 */
public enum DropDownStatus {
    SHOW,
    HIDE
}
