/*
 * Maps each SortType ordinal to a fixed case number: Size to 1, Date to 2 and Name to 3, with any
 * other constant left at 0. Each entry catches NoSuchFieldError, so a constant absent at runtime
 * leaves its slot at 0 instead of making class loading fail.
 */
package com.pelsavio.appmanager.ui;

class SortTypeSwitchMap {

    static final int[] CASE_BY_ORDINAL;

    static {
        CASE_BY_ORDINAL = new int[SortType.values().length];

        try {
            CASE_BY_ORDINAL[SortType.Size
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            CASE_BY_ORDINAL[SortType.Date
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e1) {
        }

        try {
            CASE_BY_ORDINAL[SortType.Name
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e2) {
        }
    }
}
