package com.pelsavio.vpn.dryamato.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of the token request (MU mode).
 */
public class RequestTokenParams {
    public String deviceId;
    public String productType;
    public String accountId;
    public String timezone;
    public String signature;
    /** Seconds since the epoch. */
    public String timestamp;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        map.put("productType", productType);
        map.put("accountId", accountId);
        map.put("timezone", timezone);
        map.put("signature", signature);
        map.put("timestamp", timestamp);
        return map;
    }
}
