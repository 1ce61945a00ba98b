package com.pelsavio.tmmssuite.config;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;

/**
 * Product-wide configuration. The product mode is the one kept in AntiSpamConfig
 * (1 consumer, 2 enterprise), so both names read the same value.
 */
public class ProductConfig {

    public static int getProductMode() {
        return AntiSpamConfig.getMode();
    }
}
