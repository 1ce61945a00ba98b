package com.pelsavio.mpa.feedback;

/**
 * What feedback reports about the product and its license.
 */
public class FeedbackInfo {
    public ProductInfo productInfo;
    public LicenseInfo licenseInfo;
}
