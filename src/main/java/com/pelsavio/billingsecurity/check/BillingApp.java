package com.pelsavio.billingsecurity.check;

/**
 * A stored record of a checked app: isBilling is 1 for a billing (payment) app, 0 otherwise.
 * Kept in MarsDatabase's billing table.
 */
public class BillingApp {
    public String packageName;
    public int isBilling;
}
