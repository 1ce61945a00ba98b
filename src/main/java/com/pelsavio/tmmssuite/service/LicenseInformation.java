/*
 * Serializable licence snapshot holding status, business type, expiry, auto-renew flag and in-app
 * order ID as public fields that callers read and set directly.
 */
package com.pelsavio.tmmssuite.service;

import java.io.Serializable;

public class LicenseInformation implements Serializable {
    private static final long serialVersionUID = 3020722752255365945L;
    public String licenseStatus = null;
    public String bizType = null;
    public String expireDate = null;
    public String autoRenew = null;
    /**
     * No constructor sets this flag; it stays false until a caller assigns it.
     */
    public boolean isNeedFurtherSign = false;
    public String iapOrderID = null;

    public LicenseInformation(String licenseStatus, String bizType, String expireDate,
            String autoRenew) {
        this.licenseStatus = licenseStatus;
        this.bizType = bizType;
        this.expireDate = expireDate;
        this.autoRenew = autoRenew;
        // Without an order ID the field becomes "" rather than null, so reads of iapOrderID after
        // this constructor do not meet null.
        this.iapOrderID = "";
    }

    public LicenseInformation(String licenseStatus, String bizType, String expireDate,
            String autoRenew, String orderId) {
        this.licenseStatus = licenseStatus;
        this.bizType = bizType;
        this.expireDate = expireDate;
        this.autoRenew = autoRenew;
        this.iapOrderID = orderId;
    }
}
