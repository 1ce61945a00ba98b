package com.pelsavio.billingsecurity.check;

/**
 * This is used to store the basic network security check results:
 * 1. Connection state.
 * 2. Wi-Fi or cellular network.
 * 3. Security check.
 *
 */
public class NetworkStatus extends CheckResult {
    /**
     * If the device is connected to a network.
     */
    public boolean isConnected;

    /**
     * If the network is safe.
     */
    public boolean isSafe;

    /**
     * If the network is Wi-Fi or cellular.
     */
    public boolean isWiFi;
    
    /**
     * The wireless name.
     */
    public String wirelessName;

    /**
     * All flags start true, so any flag a caller leaves unset reads as connected, safe Wi-Fi.
     * Callers must set each one they mean.
     */
    public NetworkStatus() {
        isConnected = true;
        isSafe = true;
        isWiFi = true;
    }

    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        return String.format("isWiFi:%s, isSafe:%s, isConnected:%s", isWiFi, isSafe, isConnected);
    }
}
