package com.pelsavio.vpn.demo.interfaces.impl;

import com.android.volley.Response;
import com.pelsavio.vpn.dryamato.data.RequestTokenParams;

import java.util.Map;

/**
 * Token request of DrYamatoTaskImpl.
 */
class TokenRequest extends YamatoFormRequest {
    private final RequestTokenParams params;

    TokenRequest(DrYamatoTaskImpl task, int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, RequestTokenParams params) {
        super(task, method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    Map<String, String> fields() {
        return params.toMap();
    }
}
