package com.pelsavio.vpn.demo.interfaces.impl;

import android.util.Log;

import com.android.volley.Response;
import com.pelsavio.vpn.dryamato.data.RequestCertKeyParams;
import com.pelsavio.vpn.dryamato.data.RequestTokenParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the token reply {"Response":{"Token":...}}: keeps the token as the device token and goes
 * on to the certificate-key request for the same account and product. A reply without a token
 * ends the chain with TOKEN_FAIL.
 */
class TokenResponseListener implements Response.Listener<String> {
    private final DrYamatoTaskImpl task;
    private final RequestTokenParams tokenParams;

    TokenResponseListener(DrYamatoTaskImpl task, RequestTokenParams tokenParams) {
        this.task = task;
        this.tokenParams = tokenParams;
    }

    @Override
    public void onResponse(String response) {
        Log.d("DyYamatoTask", "doDownloadToken response received");
        String token = null;
        if (response != null) {
            try {
                token = new JSONObject(response).getJSONObject("Response").getString("Token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (token == null) {
            task.sendBackResult(ResultCode.TOKEN_FAIL);
            return;
        }
        DrYamatoTaskImpl.deviceToken = token;
        RequestCertKeyParams params = new RequestCertKeyParams();
        params.token = token;
        params.accountId = tokenParams.accountId;
        params.osType = "4";
        params.productType = tokenParams.productType;
        task.doDownloadCertKey(params);
    }
}
