/*
 * Keys that the product update actions use for the data they share.
 */
package com.pelsavio.tmmssuite.productupdate;

import com.pelsavio.tmmssuite.core.base.DataKey;

public interface ProductUpdateKeys {
    /**
     * Holds the absolute path of product.properties; the setup action sets it and the save action
     * reads it.
     */
    public static final DataKey KeyProductFileName = new DataKey(
    "KeyProductFileName");
    
}
