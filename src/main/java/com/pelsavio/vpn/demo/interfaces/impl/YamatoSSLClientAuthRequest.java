/*
 * Builds the form parameters for product register and product-type update calls and sends each as
 * a client-certificate POST through YamatoBaseSSLRequest. A single shared instance comes from
 * getInstance, which also stores the Context later used to find the PKCS12 file and the device ID.
 * getInstance must therefore be called before register or updateProductType. Both calls run on the
 * caller's thread and discard the response.
 */
package com.pelsavio.vpn.demo.interfaces.impl;

import android.content.Context;
import android.util.Log;

import com.pelsavio.vpn.dryamato.DrYamatoCertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YamatoSSLClientAuthRequest {
    private static final String TAG = YamatoSSLClientAuthRequest.class.getSimpleName();
    private static final String API_REGISTER_PATH = "/1.0/product/register";
    private static final String API_UPDATE_PATH = "/1.0/product/update";

    private static YamatoSSLClientAuthRequest request = null;
    /**
     * Replaced on every getInstance call, so the most recent caller's Context is used by every
     * method.
     */
    private static Context context;

    public static YamatoSSLClientAuthRequest getInstance(Context c) {
        context = c;
        if (request == null) {
            request = new YamatoSSLClientAuthRequest();
        }
        return request;
    }

    /**
     * Makes one single-entry map per product type, which repeats the productType key in the body.
     * For example, ["a","b"] gives productType=a&productType=b. Each element is cast to String, so
     * any other type throws ClassCastException.
     */
    public ArrayList getProductTypesParsmList(ArrayList productTypes) {
        ArrayList<Map> list = new ArrayList<Map>();
        int count = productTypes.size();
        Map<String, String> prodTypeMap;
        for (int i = 0; i < count; i++) {
            prodTypeMap = new HashMap<String, String>();
            prodTypeMap.put("productType", (String) productTypes.get(i));
            list.add(prodTypeMap);
        }
        return list;
    }

    /**
     * Android device product register
     *
     * @param token
     * @param pwd
     * @param currentIP
     * @param prodType
     */
    public void register(String token,
                         String pwd,
                         String currentIP,
                         String prodType) {
        Log.d(TAG, "register");
        String p12Path = DrYamatoCertUtils.getShareFileName(context, DrYamatoCertUtils.CERT_TYPE.P12_FILE);
        Log.d(TAG, "p12 path:" + p12Path);
        YamatoBaseSSLRequest sslRequest = new YamatoBaseSSLRequest();
        // The endpoint is the host chosen from currentIP, followed by the register path.
        String endPoint = DrYamatoCertUtils.getCurrentUseVpnDomain(currentIP) + API_REGISTER_PATH;

        ArrayList<Map> list = new ArrayList<Map>();

        // These three parameters share one HashMap, so their order in the body is not fixed.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("deviceId", DrYamatoTaskImpl.getDeviceID(context));
        paramMap.put("productType", prodType);
        paramMap.put("token", token);

        list.add(paramMap);

        // The POST runs synchronously on this thread, and its returned response text is not kept.
        sslRequest.doPostRequest(endPoint, list, p12Path, pwd);
    }

    /**
     * Product type update AP
     *
     * @param productTypes
     * @param currentIP
     * @param pwd
     */
    public void updateProductType(ArrayList productTypes,
                                  String currentIP,
                                  String pwd) {
        Log.d(TAG, "updateProductType");
        String p12Path = DrYamatoCertUtils.getShareFileName(context, DrYamatoCertUtils.CERT_TYPE.P12_FILE);
        Log.d(TAG, "p12 path:" + p12Path);
        YamatoBaseSSLRequest sslRequest = new YamatoBaseSSLRequest();
        String endPoint = DrYamatoCertUtils.getCurrentUseVpnDomain(currentIP) + API_UPDATE_PATH;
        ArrayList<Map> list = getProductTypesParsmList(productTypes);
        Map<String, String> devIdMap = new HashMap<String, String>();
        devIdMap.put("deviceId", DrYamatoTaskImpl.getDeviceID(context));
        // The deviceId map is added after the product-type maps, so deviceId is the last parameter
        // in the body.
        list.add(devIdMap);
        sslRequest.doPostRequest(endPoint, list, p12Path, pwd);
    }
}
