// Stand-in for the MUP SDK (com.pelsavio.androidmup). Names of the account response values that
// MupAgent keeps, as cleared by AccountManager2.clearAccountInfo.
package com.pelsavio.androidmup;

public class MupConsts {
    public static final String[] ACCOUNT_INFO_ARRAY = {
            "Account", "AccountID", "AccountType", "AuthKey", "HashedPwd", "SuperKey", "SUPERKEY",
            "HiddenSN", "ExpirationDate", "RemainingDays", "NextGetLicenseCountDown", "AutoRenew",
            "AutoRenewType", "PackageType", "PackageKey", "ProjectCode", "PID", "GUID"
    };
}
