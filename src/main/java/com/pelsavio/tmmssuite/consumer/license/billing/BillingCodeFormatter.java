/*
 * Prefixes a billing code by status: "A-" for purchases, "D-" for refunds and cancellations, and
 * null for any other status.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

public class BillingCodeFormatter {

    public static String formatCode(String billingCode, BillingStatus status) {
        switch (status) {
        case PURCHASED:
            return "A-" + billingCode;

        case REFUNDED:
            return "D-" + billingCode;
        case CANCELED:
            return "D-" + billingCode;

        default:
            return null;
        }
    }
}
