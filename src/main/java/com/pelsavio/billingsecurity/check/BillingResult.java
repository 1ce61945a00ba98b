package com.pelsavio.billingsecurity.check;

/**
 * This is used to store the billing app check result.
 * The billing flag is 1 for a billing app, 0 otherwise.
 *
 */
public class BillingResult extends CheckResult {
    public int billingFlag;
    public int isOri;
    public String oriLabel;
    public String oriUrl;
    public String oriUrlWeb;

    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        // billingFlag is printed with %s, so it shows as 0 or 1; isOri is an int, so %d cannot
        // meet null.
        return String.format(
                "Pkg:%s, isBillingApp:%s, isOri:%d, " + "oriURL:%s, oriURLWeb:%s, oriLabel:%s",
                pkgName, billingFlag, isOri, oriUrl, oriUrlWeb, oriLabel);
    }
}
