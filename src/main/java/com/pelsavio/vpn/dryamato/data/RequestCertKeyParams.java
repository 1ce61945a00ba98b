package com.pelsavio.vpn.dryamato.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of the certificate-key request.
 */
public class RequestCertKeyParams {
    public String token;
    public String accountId;
    public String osType;
    public String productType;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("accountId", accountId);
        map.put("osType", osType);
        map.put("productType", productType);
        return map;
    }
}
