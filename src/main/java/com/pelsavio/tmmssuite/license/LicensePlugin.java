/*
 * Contract that LicenseManager forwards its license, expiry and feature-mapping calls to.
 */
package com.pelsavio.tmmssuite.license;

import java.util.Date;
import java.util.Map;

public interface LicensePlugin {
    Object setLicense(final Object... params);
    Object getLicenseStatus(final Object... params);
    boolean isExpired();
    Date getExpireDate(final Object... params);
    void getLicense();
    Map getFeatureMapping();
}
