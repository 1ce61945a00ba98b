package com.pelsavio.vpn.demo.interfaces.impl;

import com.android.volley.Response;
import com.pelsavio.vpn.dryamato.data.RequestCertKeyParams;

import java.util.Map;

/**
 * Certificate-key request of DrYamatoTaskImpl.
 */
class CertKeyRequest extends YamatoFormRequest {
    private final RequestCertKeyParams params;

    CertKeyRequest(DrYamatoTaskImpl task, int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, RequestCertKeyParams params) {
        super(task, method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    Map<String, String> fields() {
        return params.toMap();
    }
}
