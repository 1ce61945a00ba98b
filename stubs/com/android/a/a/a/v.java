// Stand-in for the Google Play in-app billing helper library: one purchase
// (com.android.a.a.a.v). The stand-in helper never makes one, since nothing is ever bought.
package com.android.a.a.a;

public class v {
    private final String itemType;
    private final String token;
    private final String sku;
    private final int purchaseState;
    private final String orderId;

    public v(String itemType, String token, String sku, int purchaseState, String orderId) {
        this.itemType = itemType;
        this.token = token;
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.orderId = orderId;
    }

    /** The item type, "inapp" or "subs". */
    public String a() {
        return itemType;
    }

    /** The purchase token. */
    public String b() {
        return token;
    }

    /** The product id (sku). */
    public String c() {
        return sku;
    }

    /** The purchase state index. */
    public int d() {
        return purchaseState;
    }

    /** The order id. */
    public String f() {
        return orderId;
    }
}
