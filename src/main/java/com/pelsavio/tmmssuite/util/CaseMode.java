/*
 * Letter-case choices that LocaleMapper.formatLocale applies to locale codes.
 */
package com.pelsavio.tmmssuite.util;

public enum CaseMode {
    UPPER,
    LOWER,
    /**
     * Lowercase language, uppercase rest, e.g. "en-US".
     */
    LOWER_UPPER
}
