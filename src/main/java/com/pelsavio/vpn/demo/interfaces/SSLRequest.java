package com.pelsavio.vpn.demo.interfaces;

import java.util.ArrayList;

/**
 * Requests to the VPN server API authenticated with the client certificate in a PKCS12 file.
 * dataList holds maps of form fields.
 */
public interface SSLRequest {

    /** Receiver of an asynchronous request. */
    interface YamatoAPICallback {
    }

    void doAsyncGetRequest(String urlString, ArrayList dataList, String p12Path, String pwd,
            YamatoAPICallback callback);

    void doAsyncPostRequest(String urlString, ArrayList dataList, String p12Path, String pwd,
            YamatoAPICallback callback);

    String doGetRequest(String urlString, ArrayList dataList, String p12Path, String pwd);

    String doPostRequest(String urlString, ArrayList dataList, String p12Path, String pwd);
}
