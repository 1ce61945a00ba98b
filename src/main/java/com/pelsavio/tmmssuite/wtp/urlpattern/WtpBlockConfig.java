package com.pelsavio.tmmssuite.wtp.urlpattern;

import com.pelsavio.tmmssuite.ext.wtp.resource.WtpBlockResource;

/**
 * The block tables WtpBlockChecker uses, under its names; they are the tables of
 * WtpBlockResource. Parental control level 0 is the low (teen) level.
 */
public class WtpBlockConfig {
    public static final int[] UNWANTED_CATEGORIES_TYPE0 = WtpBlockResource.PC_LOW_LEVEL_TYPES;
    public static final int[] UNWANTED_CATEGORIES_TYPE1 = WtpBlockResource.PC_MEDIUM_LEVEL_TYPES;
    public static final int[] UNWANTED_CATEGORIES_TYPE2 = WtpBlockResource.PC_HIGH_LEVEL_TYPES;
    public static final int[] WRS_LEVEL_SCORES = WtpBlockResource.WRS_LEVEL_SCORES;
}
