package com.pelsavio.mpa.feedback;

/**
 * Product fields of the feedback. productCode, productVersion and pid are required.
 */
public class ProductInfo {
    public String productCode;
    public String productVersion;
    public ProductStage productStage = ProductStage.PRODUCTION;
    public String pid;
    public String licensePid;
    public String vid;
}
