/*
 * Lists the billing states. fromIndex maps an ordinal back to a state and falls back to CANCELED
 * when the index is out of range.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

public enum BillingStatus {
    PURCHASED,
    CANCELED,
    REFUNDED,
    EXPIRED;

    public static BillingStatus fromIndex(int index) {
        BillingStatus[] r = values();
        // For example, -1 or 4 gives CANCELED.
        if (index < 0 || index >= r.length)
            return CANCELED;
        return r[index];
    }
}
