package com.pelsavio.tmmssuite.consumer.license.billing;

/**
 * Constants of the older Market billing flow (ResponseHandler and BillingDatabase).
 */
public class Consts {

    /** Response codes of a billing request. */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_ERROR
    }

    /**
     * States of a purchase. BillingDatabase stores the ordinal, and the order matches
     * BillingStatus.
     */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED
    }

    /** Builds the subscription key that is sent with setLicense. */
    public static class SUB {
        /**
         * Same form as BillingCodeFormatter: "A-" for a purchase, "D-" for a cancel or refund.
         */
        public static String valueOf(String productId, PurchaseState state) {
            return BillingCodeFormatter.formatCode(productId, BillingStatus.fromIndex(state.ordinal()));
        }
    }
}
