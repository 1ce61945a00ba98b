package com.pelsavio.vpn.dryamato.datausage;

/**
 * Data saved by compression: original and saving in bytes, ratio = saving / original.
 */
public class RequestYamatoUtils$SavingData {
    public float original;
    public float saving;
    public float ratio;
}
