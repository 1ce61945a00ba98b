/*
 * The time units a DurationInfo can report its amount in, from smallest to largest.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public enum  DurationUnit {
    MINUTE,
    HOUR,
    DAY,
    MONTH
}
