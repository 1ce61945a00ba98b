package com.pelsavio.tmmssuite.consumer.license.billing;

/**
 * Requests of the older Market billing flow. Only the purchase request is kept, for
 * ResponseHandler.responseCodeReceived.
 */
public class BillingService {

    /** A request to buy one product. */
    public static class RequestPurchase {
        public final String mProductId;

        public RequestPurchase(String productId) {
            mProductId = productId;
        }
    }
}
