/*
 * Holds the config key under which ProductInitializer stores the path of the product properties
 * file.
 */
package com.pelsavio.tmmssuite.product;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

public interface ProductKeys {

    ConfigKey productFileKey = new ConfigKey("KeyProductFileName");
}
