package com.pelsavio.optimizer.util;

/**
 * A size text in two parts: first is the number, second the unit.
 */
public class DeviceClockText {
    public final String first;
    public final String second;

    public DeviceClockText(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
