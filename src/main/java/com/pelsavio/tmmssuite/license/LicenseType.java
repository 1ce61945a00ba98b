/*
 * License levels, each selecting one row of feature states in LicenseAdapter.
 */
package com.pelsavio.tmmssuite.license;

enum LicenseType {
    NONE, LOCAL_FULL, BASIC, FULL
}
