package com.pelsavio.tmmssuite.service;

import java.io.Serializable;

/**
 * One purchasable product offered on the extend-protection page.
 */
public class ProductInfoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String ProductID;
    public String ProductName;
    public String Price;
    public String PriceDetail;
    public String IAPProductType;
    public boolean PremiumService;

    @Override
    public String toString() {
        return "ProductInfoItem [ProductID=" + ProductID + ", ProductName=" + ProductName
                + ", Price=" + Price + ", PriceDetail=" + PriceDetail + ", IAPProductType="
                + IAPProductType + ", PremiumService=" + PremiumService + "]";
    }
}
