package com.pelsavio.vpn.demo.interfaces.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pelsavio.vpn.dryamato.data.RequestTokenParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Token request of DrYamatoTaskImpl; the params are sent as form fields, null ones left out.
 */
class TokenRequest extends StringRequest {
    private final DrYamatoTaskImpl task;
    private final RequestTokenParams params;

    TokenRequest(DrYamatoTaskImpl task, int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, RequestTokenParams params) {
        super(method, url, listener, errorListener);
        this.task = task;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, String> e : params.toMap().entrySet()) {
            if (e.getValue() != null) {
                map.put(e.getKey(), e.getValue());
            }
        }
        task.debugParams(map);
        return map;
    }
}
