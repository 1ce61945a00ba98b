package com.pelsavio.vpn.dryamato.wifimanager;

import android.net.wifi.ScanResult;

/**
 * One Wi-Fi scan entry with its connection status: 1 means the device is connected to it,
 * 0 (the default) means it is not.
 */
public class YamatoScanResult {
    private final ScanResult scanResult;
    private int connectionStatus = 0;

    public YamatoScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }
}
