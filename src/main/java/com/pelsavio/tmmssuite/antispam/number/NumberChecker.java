package com.pelsavio.tmmssuite.antispam.number;

import com.pelsavio.tmmssuite.antispam.a.NumberKey;

/**
 * CheckNumber key of a list entry, the same key the provider's number check matches against.
 */
public class NumberChecker {
    public static String checkNumber(String number, int count) {
        return NumberKey.lastDigits(number, count);
    }
}
