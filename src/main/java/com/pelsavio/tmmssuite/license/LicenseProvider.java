/*
 * Contract for license queries: expiry date, per-feature states, expiry check, and setting,
 * reading and refreshing license data.
 */
package com.pelsavio.tmmssuite.license;

import java.util.Date;
import java.util.Map;

public interface LicenseProvider {
    Date getExpireDate(Object... params);

    Map getFeatureStatus();

    Object setLicense(Object... params);

    boolean isExpired();

    Object getLicenseInfo(Object... params);

    void refreshLicense();
}
