// Stand-in for the Google Play in-app billing helper library: the owned items
// (com.android.a.a.a.u). The stand-in's inventory holds no purchases.
package com.android.a.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class u {
    private final Map purchases = new HashMap();

    /** The skus of all owned purchases. */
    public List a() {
        return new ArrayList(purchases.keySet());
    }

    /** The purchase of the sku, or null when it is not owned. */
    public v a(String sku) {
        return (v) purchases.get(sku);
    }
}
