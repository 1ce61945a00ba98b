/*
 * Values for LicenseTracker.source, which reportPendingEvent sets back to NON_IAP after reporting.
 */
package com.pelsavio.tmmssuite.tracker;

public enum PurchaseSource {
    NON_IAP, FROM_GP, FROM_OS
}
